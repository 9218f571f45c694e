/*
 * Function type with no parameters; invoke returns a value covariant in R.
 */
package app.function

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
