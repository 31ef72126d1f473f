/*
 * Hosts the auth screens and shows their messages and errors as short snackbars on the root view.
 * Each display method hides the keyboard first. The binding is assigned in onCreate, so these
 * methods must not be called before it.
 */
package us.calrivo.auth.android

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import base.BaseActivity
import viewutil.hideKeyboard
import authui.AuthView
import databinding.AuthBinding

class AuthActivity : BaseActivity(), AuthView {
    private lateinit var binding: AuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun showMessage(message: AuthView.AuthMessage) {
        binding.root.hideKeyboard()
        Snackbar.make(binding.root, message.text, Snackbar.LENGTH_SHORT).show()
    }

    override fun showError(error: String) {
        binding.root.hideKeyboard()
        Snackbar.make(binding.root, error, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Here error is a string resource id, resolved by the Snackbar.make overload that takes an
     * Int.
     */
    override fun showErrorRes(error: Int) {
        binding.root.hideKeyboard()
        Snackbar.make(binding.root, error, Snackbar.LENGTH_SHORT).show()
    }

}
