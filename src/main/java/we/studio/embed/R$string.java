/*
 * Holds the generated integer id of the app_name string resource.
 */
package we.studio.embed;

public final class R$string {
   public static final int app_name = 2131689501;

   private R$string() {
   }
}
