/*
 * Function type whose invoke takes one contravariant parameter P1 and returns R.
 */
package app.function

interface Function1<in P1, out R>:Function<R>{
    operator fun invoke(p1:P1):R
}
