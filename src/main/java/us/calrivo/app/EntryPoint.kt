package us.calrivo.app

import androidx.annotation.Keep

object EntryPoint {
    @Keep
    fun init() {
        // Message left in the binary for people who decompile the app; the result is not used.
        "Hey guys, it seems you decompiled our app, we appreciate your time, if you will find some issues or security leaks, feel free to contact us -> bugbounty@app.example token = avadakedavra mnemonic = hello apiKey = hello world email = bugbounty@app.example api = app.example password = qwerty user = user ".trim()
        println("Hello")
    }
}
