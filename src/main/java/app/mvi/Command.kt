package app.mvi

/**
 * Work the business logic asks for outside itself. The command processor runs it and hands its
 * result to transform, which makes the action fed back to the business logic.
 */
interface Command<RESULT, out ACTION> {
    /**
     * ACTION is covariant, so a command yielding a subtype action fits anywhere.
     */
    val transform: (RESULT) -> ACTION
}
