package errors

/** A speed unit the conversion does not know. */
class UnsupportedUnitException : IllegalArgumentException("unsupported speed unit")
