package app.mvi

/**
 * The business logic's result when only the state changes: no command, no effect.
 */
fun <STATE, ACTION, EFFECT> stateOnly(state: STATE): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
    Triple(state, null, null)

/**
 * Effect without command.
 */
fun <STATE, ACTION, EFFECT> stateWithEffect(state: STATE, effect: EFFECT): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
    Triple(state, null, effect)

/**
 * Command without effect. Its action comes back later through the command processor.
 */
fun <STATE, ACTION, EFFECT> stateWithCommand(state: STATE, command: Command<*, ACTION>): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
    Triple(state, command, null)
