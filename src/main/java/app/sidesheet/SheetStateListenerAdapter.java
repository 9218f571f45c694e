/*
 * Abstract base that declares no methods, so subclasses must still implement both
 * SheetStateListener callbacks.
 */
package app.sidesheet;

public abstract class SheetStateListenerAdapter implements SheetStateListener {
}
