package us.calrivo.auth.email.ui.confirm
