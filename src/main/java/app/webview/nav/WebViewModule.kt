/*
 * Builds the Koin module webViewModule from a WebViewDeclarations instance created with the
 * argument 7.
 */
package app.webview.nav

import app.di.webview.WebViewDeclarations
import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val webViewModule: Module = module(moduleDeclaration = WebViewDeclarations(7))
