/*
 * Returns the origin plus the direction times t; origin (1,0,0), direction (0,2,0) and t 0.5 give
 * (1,1,0).
 */
package talvator.OSPPRE

fun pointAlongRay(r: Ray, t: Float) : Vector3
{
    val origin = r.origin
    val dir = r.direction
    val dist = Vector3(dir.x * t, dir.y * t, dir.z * t)
    val newPoint = Vector3(origin.x + dist.x, origin.y + dist.y, origin.z + dist.z)
    return newPoint
}
