package app.event

/** An event a screen reports; app.di8.LambdaDispatcher kind 7 receives one and ignores it. */
interface ScreenEvent
