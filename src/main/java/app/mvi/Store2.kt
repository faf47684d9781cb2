/*
 * Holds a store's initial state and its input sources. StateHolder gathers sources through a
 * receiver lambda and then builds the store. createFromSource instead wraps one suspend function
 * as the only source.
 */
package app.mvi

/**
 * Initial state of a store together with the sources that feed it inputs.
 */
class Store2<STATE, INPUT>(val state: STATE, val sources: List<Source<INPUT>>) {


    class StateHolder<STATE, INPUT>(val state: STATE, val sources: MutableList<Source<INPUT>> = mutableListOf()) {
        fun build(): Store2<STATE, INPUT> = Store2(state, sources);
    }


    companion object StoreFactory {

        fun <STATE, INPUT> create(state: STATE, builder: StateHolder<out STATE, INPUT>.() -> Unit): Store2<STATE, INPUT> {
            // apply runs builder on the new holder first, so sources it adds to the mutable list
            // are in the built store.
            return StateHolder<STATE, INPUT>(state).apply(builder).build();
        }

        fun <STATE, INPUT> createFromSource(state: STATE, source: suspend () -> INPUT): Store2<STATE, INPUT> {
            return Store2<STATE, INPUT>(state, listOf(Source.SuspendSource.FunctionSource(source)));
        }
    }

}
