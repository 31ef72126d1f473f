/*
 * Gathers several unrelated single-method implementations in one stateless class, so one instance
 * can serve as registrar processor, task mapper, key parser, transfer function, playback event,
 * capture checker and component creator. Several members just forward to one call or return a
 * constant. The parser checks the serialized ChaCha20-Poly1305 parameters and rebuilds a key from
 * them. srgbToLinear applies the sRGB decoding curve, and the companion holds static string, hash
 * and Bundle helpers.
 */
package app.ui.text

import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import app.analytics.PlaybackListener
import app.capture.CaptureFlow
import app.chacha.ChaChaKey
import app.chacha.VariantConverter
import app.colorspace.TransferFunction
import app.components.ComponentCreator
import app.components.DependencyContainer
import app.components.RegistrarProcessor
import app.crypto.ParsedKey
import app.keys.ParserRegistry
import app.keys.SerializedParameters
import app.listeners.ListenerRegistry
import app.proto.ChaChaKeyProto
import app.secretaccess.SecretAccess
import app.secrets.SecretData
import app.settings.SettingsStore
import app.tasks.TaskMapper
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import java.security.GeneralSecurityException
import java.util.concurrent.ScheduledExecutorService

class ComponentHelpers : RegistrarProcessor, TaskMapper, ParserRegistry.Parser, TransferFunction,
    ListenerRegistry.Event<PlaybackListener>, CaptureFlow.ResultWatcher.Checker, ComponentCreator {

    override fun checkResult(result: TotalCaptureResult): Boolean =
        CaptureFlow.isResultReady(result, false)

    override fun getComponents(registrar: ComponentRegistrar?): MutableList<*> =
        registrar!!.components

    @Throws(GeneralSecurityException::class)
    override fun parseParameters(params: SerializedParameters): ParsedKey {
        val access = SecretAccess.instance

        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, and this
        // check runs before any parsing.
        if (params.typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
            throw IllegalArgumentException(
                "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters"
            )
        }

        try {
            val format = ChaChaKeyProto.parseFrom(params.serialized, ExtensionRegistryLite.getEmptyRegistry())

            if (format.version != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }

            val prefix = VariantConverter.toVariant(params.outputPrefixType)
            val secret = SecretData.copyOf(format.keyValue.toByteArray(), access)
            val idRequirement = params.idRequirement

            return ChaChaKey.create(prefix, secret, idRequirement)
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
    }

    override fun invoke(listener: PlaybackListener) {
        // Intentionally empty event.
    }

    override fun mapTaskError(task: Task<*>?): Any =
        403

    override fun getBackgroundExecutor(container: DependencyContainer?): Any? =
        ExecutorsRegistrar.b.get() as ScheduledExecutorService?

    override fun srgbToLinear(d: Double): Double {
        val abs1 = Math.abs(d)
        // For example, 0.5 gives (0.5/1.055 + 0.055/1.055)^2.4 ≈ 0.214. An input of 0.02 falls on
        // the linear segment and gives 0.02/12.92 ≈ 0.00155. The sign is restored afterwards, so
        // -0.5 gives -0.214.
        val f1 = if (abs1 >= 0.04045) {
            Math.pow(0.9478672985781991 * abs1 + 0.05213270142180095, 2.4)
        } else {
            abs1 * 0.07739938080495357
        }
        return Math.copySign(f1, d)
    }

    companion object {
        @JvmStatic
        fun combineHash(value: Long, seed: Int, multiplier: Int): Int {
            // Long.hashCode folds the high and low 32 bits together with xor. For example, value
            // 5, seed 1 and multiplier 31 give (1 + 5) * 31 = 186, and Int overflow wraps.
            val fieldHash = value.hashCode()
            var hash = seed
            hash += fieldHash
            return hash * multiplier
        }

        @JvmStatic
        fun appendBoth(builder: StringBuilder, first: String, second: String): String {
            // Appends to the caller's builder, so the result includes any text it already held: a
            // builder holding "a" plus "b" and "c" returns "abc".
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun concatToBuilder(first: String, second: String): StringBuilder {
            return StringBuilder().append(first).append(second)
        }

        @JvmStatic
        fun hasKeyWithLoader(
            bundle: Bundle,
            label: String,
            clazz: Class<*>,
            key: String,
        ): Boolean {
            // The loader is set before containsKey, which unparcels the bundle, and it stays set
            // on the bundle afterwards.
            bundle.classLoader = clazz.classLoader
            return bundle.containsKey(key)
        }

        @JvmStatic
        fun getBooleanChecked(source: SettingsStore.Reader, index: Int, message: String): Boolean {
            return source.readFlag(index)
        }
    }
}
