/*
 * Exposes one static single-entry int array for other code to read.
 */
package app.rating;

public final class ThemeAttrs {
   public static final int[] themeAttrs = new int[]{2130903694};
}
