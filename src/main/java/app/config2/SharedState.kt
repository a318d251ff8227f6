package app.config2

/**
 * The server environment key that EnvSwitchActivity shows and stores; null until it is first read
 * from the server_env/currEnv setting.
 */
object SharedState {

    var value: String? = null
}
