// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// sign-in stand-in: the response handed to a Request's callback, which never comes.
package com.facebook;

public class Response {
}
