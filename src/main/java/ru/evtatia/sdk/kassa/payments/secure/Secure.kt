package ru.evtatia.sdk.kassa.payments.secure

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter

private const val SECRET = "kassa_secret"
/**
 * 12 bytes is the IV size commonly used with GCM.
 */
private const val IV_SIZE = 12

/** Keeps the random secret the SDK's key is made from. */
class SecureStore(private val preferences: SharedPreferences) {

    /**
     * Null until getKey first creates it.
     */
    var secret: String?
        get() = preferences.getString(SECRET, null)
        set(value) = preferences.edit().putString(SECRET, value).apply()
}

/**
 * Makes the SDK's AES key from this app on this device (package and Android id) and the store's
 * secret, creating the secret (reported) the first time.
 */
class KeyStoreProvider(private val context: Context, private val eventReporter: EventReporter) {

    fun getKey(store: SecureStore): SecretKey {
        // 32 random bytes, Base64 without line breaks. The secret is stored before use and
        // reported once per creation.
        val secret = store.secret ?: Base64.encodeToString(ByteArray(32).also(SecureRandom()::nextBytes), Base64.NO_WRAP)
            .also { store.secret = it; eventReporter.report("secretCreated") }
        // The key depends on the package and the Android id. If either changes, a new key is made
        // and GCM rejects what was encrypted before.
        val device = context.packageName + Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The secret's bytes are the salt: 10,000 iterations, 256-bit key. Changing any of these
        // makes a different key.
        val spec = PBEKeySpec(device.toCharArray(), Base64.decode(secret, Base64.NO_WRAP), 10_000, 256)
        return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
    }
}

/** Encrypts a text with the SDK's key (AES-GCM, a fresh IV before the cipher text, in Base64). */
class Encrypter(private val store: SecureStore, private val keyStoreProvider: KeyStoreProvider) {

    operator fun invoke(text: String): String {
        val iv = ByteArray(IV_SIZE).also(SecureRandom()::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, keyStoreProvider.getKey(store), GCMParameterSpec(128, iv))
        // The IV comes before the cipher text, and GCM appends a 16-byte tag. Example: a 5-byte
        // text gives 12+5+16=33 bytes, or 44 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}

/** Decrypts what [Encrypter] made. */
class Decrypter(private val store: SecureStore, private val keyStoreProvider: KeyStoreProvider) {

    operator fun invoke(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keyStoreProvider.getKey(store), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        // The first 12 bytes are the IV. A tampered input or a different key throws instead of
        // returning text.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }
}

/** The user's tokens, kept encrypted in the preferences: the wallet auth token and the payment auth token. */
class TokensStorage(
    private val preferences: SharedPreferences,
    private val encrypt: Encrypter,
    private val decrypt: Decrypter,
) {
    var userAuthToken: String?
        get() = read("userAuthToken")
        set(value) = write("userAuthToken", value)

    var paymentAuthToken: String?
        get() = read("paymentAuthToken")
        set(value) = write("paymentAuthToken", value)

    /**
     * An absent value reads as null. A value that cannot be decrypted throws.
     */
    private fun read(name: String) = preferences.getString(name, null)?.let(decrypt::invoke)

    /**
     * A null value removes the entry.
     */
    private fun write(name: String, value: String?) =
        preferences.edit().putString(name, value?.let(encrypt::invoke)).apply()
}
