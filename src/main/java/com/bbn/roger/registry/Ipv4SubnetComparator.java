package com.bbn.roger.registry;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two Ipv4Subnet objects by their overlaps in address space/ranges.
 *
 * Compatible with NetworkIdentity interface.
 *
 *
 * @see com.bbn.roger.registry.Ipv4Subnet
 * @see com.bbn.roger.registry.NetworkIdentity
 */
public class Ipv4SubnetComparator implements Comparator<Ipv4Subnet>, Serializable {

    @Override
    public int compare(Ipv4Subnet first, Ipv4Subnet second) {

        // check this object against the other one for conflicts over facaded space

        if (first.isWildcard() || second.isWildcard()) {
            // A wildcard subnet overlaps every subnet.
            return 0;
        }

        int cmp = 0;
        // /31 and /32 subnets store 0 as their low and high addresses, so their own address stands
        // in for their range.
        if (Ipv4Subnet.is31or32Subnet(first) && Ipv4Subnet.is31or32Subnet(second)) {
            cmp = Integer.compareUnsigned(first.getAddressNumber().intValue(), second.getAddressNumber().intValue());
        } else if (Ipv4Subnet.is31or32Subnet(first) && !Ipv4Subnet.is31or32Subnet(second)) {
            if (second.isInRange(first.getAddressNumber().intValue())) {
                cmp = 0;
            } else {
                cmp = Integer.compareUnsigned(first.getAddressNumber().intValue(), second.getLowAddressNumber().intValue());
            }
        } else if (!Ipv4Subnet.is31or32Subnet(first) && Ipv4Subnet.is31or32Subnet(second)) {
            if (first.isInRange(second.getAddressNumber().intValue())) {
                cmp = 0;
            } else {
                cmp = Integer.compareUnsigned(first.getHighAddressNumber().intValue(), second.getAddressNumber().intValue());
            }
        } else {
            // Overlap is found when either end of the second host range lies inside the first,
            // or the first host range lies inside the second.
            // Only the sign of the comparison carries meaning.
            if (first.isInRange(second.getLowAddressNumber().intValue())
                    || first.isInRange(second.getHighAddressNumber().intValue())
                    || second.isInRange(first.getLowAddressNumber().intValue())) {
                cmp = 0;
            } else {
                cmp = Integer.compareUnsigned(first.getHighAddressNumber().intValue(), second.getHighAddressNumber().intValue());
            }
        }
        return cmp;
    }

}
