package app.activity

import base.BaseActivity

/** The app's base activity under the name the extensions and editor use. */
typealias ActivityRef = BaseActivity
