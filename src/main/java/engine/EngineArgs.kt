package engine

/**
 * What BaseApplication hands to the embedded Dart engine at start. args is the backup list of ad
 * ids that becomes the entrypoint's argument list (the signing-certificate hash is added after
 * it); callback is the name of the resource that caches those ids, kept on FlutterBridge. Both
 * values are hidden in the source, so the list is empty and the name blank here.
 */
object EngineArgs {

    @JvmField
    val args: List<String> = emptyList()

    @JvmField
    val callback: String = ""
}
