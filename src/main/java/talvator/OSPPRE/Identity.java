/*
 * Provides a class that cannot be instantiated and whose generic method returns its argument
 * unchanged, including null.
 */
package talvator.OSPPRE;

@ImmutableClass
@EmulatedAnnotation
final class Identity{
  private Identity(){}

  @PassThrough
  static<T>T id(@NullableParam T value){
    return value;
  }
}
