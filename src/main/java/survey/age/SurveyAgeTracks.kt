package survey.age

import analytics.events.EventBuilder

// The age survey's analytics events, named like the gender survey's ("Gender" / "Survey_..." / "Tap").

/** A date of birth was picked. */
internal fun EventBuilder.selected() = tokens.nested("Age").nested("Survey_Date").tokenFor("Select")

/** The survey was left with back. */
internal fun EventBuilder.back() = tokens.nested("Age").nested("Survey_Dismiss").tokenFor("Tap")

/** The next button was pressed. */
internal fun EventBuilder.softSkip() = tokens.nested("Age").nested("Survey_Button").tokenFor("Tap")
