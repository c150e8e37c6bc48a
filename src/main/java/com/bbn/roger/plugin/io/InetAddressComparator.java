package com.bbn.roger.plugin.io;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Comparator;

/**
 * Compares instances of InetAddress byte by byte, failing if the addresses are of different lengths
 * (e.g. IPv4 against IPv6).
 */
public class InetAddressComparator implements Comparator<InetAddress>, Serializable {
  @Override
  public int compare(InetAddress first, InetAddress second) {
    byte[] firstBytes = first.getAddress();
    byte[] secondBytes = second.getAddress();

    // Throws instead of ordering by length, so a collection mixing IPv4 and IPv6 addresses cannot
    // be sorted with this.
    if (firstBytes.length != secondBytes.length) {
      throw new IllegalArgumentException("Cannot compare IPv4 and IPv6 addresses");
    }

    for (int x = 0; x < firstBytes.length; x++) {
      // The 0xFF mask reads each byte as unsigned, so 192 (byte -64) sorts above 10.
      int firstVal = firstBytes[x] & 0xFF;
      int secondVal = secondBytes[x] & 0xFF;

      if (firstVal < secondVal)
        return -1;
      else if (firstVal > secondVal)
        return 1;
    }

    // The addresses are identical
    return 0;
  }
}
