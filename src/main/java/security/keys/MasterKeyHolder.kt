package security.keys

/**
 * Holds only the provider, and keys are fetched through masterKeyProvider.
 */
class MasterKeyHolder(val masterKeyProvider: MasterKeyProvider)
