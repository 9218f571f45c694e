package rounddelegate

/** A view whose rounded background is drawn by a RoundDelegate. */
interface RoundDelegateOwner {
    val roundDelegate: RoundDelegate
}
