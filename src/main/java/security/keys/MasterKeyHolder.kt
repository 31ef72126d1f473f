package security.keys

import app.data.KeysManager

/**
 * Holds only the provider, and keys are fetched through masterKeyProvider. It is the app's
 * KeysManager: flushing rebuilds the provider's cached key, so none made under a deleted alias
 * is kept.
 */
class MasterKeyHolder(val masterKeyProvider: MasterKeyProvider) : KeysManager {
    override fun flushMasterKey() = masterKeyProvider.initialize()
}
