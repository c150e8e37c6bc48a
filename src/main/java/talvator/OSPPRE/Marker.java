package talvator.OSPPRE;

/**
 * Empty interface carrying only the X7 and uR annotations.
 */
@X7
@uR
interface Marker {

}
