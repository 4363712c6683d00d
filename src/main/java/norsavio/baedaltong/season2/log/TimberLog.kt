/*
 * An interface with no members, which TimberLogImpl implements.
 */
package norsavio.baedaltong.season2.log

interface TimberLog
