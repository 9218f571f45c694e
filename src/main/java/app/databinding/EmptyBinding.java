/*
 * A Binding with no fields or methods, so it holds no views.
 */
package app.databinding;

import binding.Binding;

public final class EmptyBinding implements Binding {
}
