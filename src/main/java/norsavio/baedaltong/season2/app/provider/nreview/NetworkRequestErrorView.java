/*
 * Lets request code report two kinds of failure: a request that failed and a response that could
 * not be parsed.
 */
package norsavio.baedaltong.season2.app.provider.nreview;

public interface NetworkRequestErrorView {
    void showNetworkError();

    void showParsingError();
}
