package app.auth.entity

/**
 * Сущность, описывающая все доступные методы входа в систему.
 */
interface AuthMethod2 {

  /**
   * None reports an empty name, so only Email has a visible name.
   */
  val name: String

  data object Email : AuthMethod2 {

    private val NAME = "Email"

    override val name: String
      get() = NAME
  }

  data object None : AuthMethod2 {

    override val name: String
      get() = ""
  }
}
