/*
 * A continuation that is also a function of a given arity, and shows itself as a lambda when it
 * has no completion.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaContinuation(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * This constructor starts with no completion, so toString renders the object as a lambda.
     */
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String {
        return if (completion == null) {
            Reflection.renderLambdaToString(this) // this is lambda
        } else super.toString() // this is continuation
    }
}
