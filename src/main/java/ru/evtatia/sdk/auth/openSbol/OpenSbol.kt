/*
 * Contract for an MVI feature that opens an external app and waits for a deeplink back, expressed
 * as states, actions, effects and three interfaces. BusinessLogic maps a state and an action to
 * the next state, an optional command and an optional effect. CommandProcessor suspends to run
 * such a command and yields an Action, the same type BusinessLogic consumes. AnalyticsLogger takes
 * a state and action pair.
 */
package ru.evtatia.sdk.auth.openSbol

import android.net.Uri
import androidx.annotation.Keep
import app.mvi.Command

/**
 * Описание фичи открытия Сбербанк онлайн
 */
internal object OpenSbol {

    /**
     * Описание состояния фичи открытия Сбербанк онлайн
     */
    @Keep
    sealed class State {

        @Keep
        object Empty : State() {

            /**
             * Overridden so logs show the bare type name instead of the default name-with-hash
             * form; each object below repeats this pattern.
             */
            override fun toString(): String {
                return Empty::class.java.simpleName
            }
        }

        @Keep
        object OpenSbolDialog : State() {

            override fun toString(): String {
                return OpenSbolDialog::class.java.simpleName
            }
        }

        @Keep
        object Waiting : State() {

            override fun toString(): String {
                return Waiting::class.java.simpleName
            }
        }
    }

    /**
     * Событие фичи открытия Сбербанк онлайн
     */
    @Keep
    sealed class Action {

        @Keep
        object Open : Action() {

            override fun toString(): String {
                return Open::class.java.simpleName
            }
        }

        @Keep
        object Cancel : Action() {

            override fun toString(): String {
                return Cancel::class.java.simpleName
            }
        }

        @Keep
        object WaitForDeeplink : Action() {

            override fun toString(): String {
                return WaitForDeeplink::class.java.simpleName
            }
        }

        @Keep
        object ShowDialog : Action() {

            override fun toString(): String {
                return ShowDialog::class.java.simpleName
            }
        }

        /**
         * Carries the incoming deeplink; as a data class it compares by its Uri, unlike the
         * singleton actions.
         */
        @Keep
        data class DeeplinkReceived(val data: Uri) : Action()
    }

    /**
     * Результат фичи открытия Сбербанк онлайн
     */
    @Keep
    sealed class Effect {

        @Keep
        object Open : Effect() {

            override fun toString(): String {
                return Open::class.java.simpleName
            }
        }

        @Keep
        object Finish : Effect() {

            override fun toString(): String {
                return Finish::class.java.simpleName
            }
        }

        /**
         * Variant of Finish that also passes the received Uri to the effect handler.
         */
        @Keep
        data class FinishWithData(val data: Uri) : Effect()
    }

    /**
     * Бизнес логика для взаимодействия между состояниями [State], событиями [Action] и результатами [Effect]
     */
    interface BusinessLogic : (State, Action) -> Triple<State, Command<*, Action>?, Effect?> {

        /**
         * Returns the next state together with a command and an effect, each null when none is
         * needed.
         */
        override operator fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?>
    }

    /**
     * Обработчик команд, изменяющих состояние, и генерирующих события
     */
    interface CommandProcessor {

        /**
         * Suspends while the command runs and resolves to one Action; out Action accepts commands
         * producing any Action subtype.
         */
        suspend operator fun invoke(command: Command<*, out Action>): Action
    }

    /**
     * Логирование состояний и событий
     */
    interface AnalyticsLogger {

        operator fun invoke(state: State, action: Action)
    }
}
