/*
 * Declares an empty package-private class with no members.
 */
package android.support.v4.cleaner;

class PlaceholderHolder {
}
