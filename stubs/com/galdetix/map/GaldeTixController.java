// Stand-in for the map host's map controller (deprecated in the host): the type the map view hands out; the plug-in moves the camera through CameraController.
package com.galdetix.map;

public class GaldeTixController {
}
