/*
 * Defines a suspending scope in which a computation can stop early with an error of type R via
 * raise. The bind helpers unwrap Either, Ior, Result, Option and Bifoldable values: they return
 * the success value or raise the error side.
 */
package talvator.OSPPRE

import kotlin.BuilderInference
import kotlin.coroutines.RestrictsSuspension
import kotlin.experimental.ExperimentalTypeInference

/**
 * RestrictsSuspension lets lambdas with this receiver suspend only through this interface's own
 * members and extensions.
 */
@RestrictsSuspension
public interface SuspendingBuilder<R> {
  public suspend fun <B> raise(r: R): B

  public suspend fun <B> Either<R, B>.bindEither(): B {
    return when (this) {
      is Either.Left -> raise(value)
      is Either.Right -> value
    }
  }

  public suspend fun <B> Ior<R, B>.bindIor(): B {
    return when (this) {
      is Ior.IorRight -> value
      is Ior.IorLeft -> raise(value)
    }
  }

  public suspend fun <B> Result<B>.catchWith(transform: (Throwable) -> R): B {
    val e = exceptionOrNull()
    return if (e != null) raise(transform(e)) else getOrThrow()
  }

  public suspend fun ensure(condition: Boolean, shift: () -> R): Unit {
    if (!condition) raise<Unit>(shift())
  }

  public suspend fun <B> Bifoldable<R, B>.bindFoldable(): B {
    // NotSet marks a side that the fold did not reach
    var left: Any? = NotSet
    var right: Any? = NotSet
    fold({ left = it }, { right = it })
    // If the left callback ran, its value is raised even when the right also ran; if neither ran,
    // null is returned cast to B.
    return if (left !== NotSet) raise(left as R)
    else (if (right !== NotSet) right as B else null as B)
  }

  public suspend fun <B> Option<B>.bindOption(shift: () -> R): B {
    return when (this) {
      None -> raise(shift())
      is Some -> value
    }
  }

  @OptIn(ExperimentalTypeInference::class)
  public suspend fun <E, A> buildWith(@BuilderInference f: suspend SuspendingBuilder<E>.() -> A):
      suspend SuspendingBuilder<E>.() -> A = f

  /**
   * Any E failure from the block goes to recover, which runs in this builder's scope and so may
   * itself raise R; a success passes through identity.
   */
  public fun <E, A> (suspend SuspendingBuilder<E>.() -> A).runWithRecover(
    recover: SuspendingBuilder<R>.(E) -> A
  ): A = of(this).fold({ recover(this@SuspendingBuilder, it) }, ::identity)
}
