package persistence

/**
 * States of the stored Firebase installation entry.
 */
object InstallationStates {

    enum class InstallationState {
        /** An id from the older instance-id storage may be moved over. */
        ATTEMPT_MIGRATION,

        /** No installation id has been made yet. */
        NOT_GENERATED,

        /** An id exists but has not been registered with the server. */
        UNREGISTERED,

        /** The id is registered and has an auth token. */
        REGISTERED,

        /** Registering the id failed. */
        REGISTER_ERROR
    }
}
