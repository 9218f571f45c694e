/*
 * Deferred lifecycle action plus the state rank that removeStepsAtOrAbove compares.
 */
package app.dynamic;

public interface Step {

    void execute();

    int getState();
}
