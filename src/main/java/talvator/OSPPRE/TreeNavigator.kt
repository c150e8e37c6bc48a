/*
 * A tree access contract: a root of type A, and a child lookup that returns a MinimalPath or null.
 */
package talvator.OSPPRE

interface TreeNavigator<A, C>
{
    fun findChild(pair: A) : MinimalPath<A, C>?

    fun getRoot() : A
}
