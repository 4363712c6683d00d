/*
 * Holder class that can't be instantiated, since its only constructor is private.
 */
package norsavio.baedaltong.season2.vendor.glide;

@SuppressWarnings("unused")
public final class GlideApp {
  private GlideApp() { }
}
