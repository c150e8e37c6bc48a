package talvator.OSPPRE;

/**
 * Empty annotation carrying only the X7 and uR annotations.
 */
@X7
@uR
@interface Marker {

}
