/*
 * Draws small placemark icons with Java2D and saves each one as a PNG in the current working
 * directory. When the file already exists, a method prints a notice and returns without drawing.
 * Each image uses an alpha-capable canvas, so only the drawn shape is opaque. main produces only
 * the LKP icon; the other two must be called directly.
 */
package com.briletec.osppre.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PlacemarkIconGenerator {

    /**
     * An 8 by 8 black disc; fillOval with the full canvas bounds touches all four edges.
     */
    public static void createLKPIcon() {
        File imageFile = new File("LKPIcon.png");
        if (imageFile.exists()) {
            System.out.println();
            System.out.println("   " + imageFile.getName() + " already exits");
            System.out.println();
            return;
        }
        int width = 8;
        int height = 8;

        // TYPE_4BYTE_ABGR carries an alpha channel, which lets the corners outside the shape stay
        // transparent in the saved PNG.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics g = image.getGraphics();

        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, width, height);

        g.setColor(Color.black);

        g.fillOval(0, 0, width, height);

        try {
            ImageIO.write(image, "PNG", imageFile);
        } catch (IOException e) {
            // Write errors are printed rather than thrown, so callers get no signal of failure.
            e.printStackTrace();
        }

    }

    /**
     * A 12 by 12 white diamond with a green diamond inset by 2 pixels, leaving a white rim 2
     * pixels wide.
     */
    public static void createRendezvousPointIcon() {
        File imageFile = new File("RendezvousPointPlacemarkIcon.png");
        if (imageFile.exists()) {
            System.out.println();
            System.out.println("   " + imageFile.getName() + " already exits");
            System.out.println();
            return;
        }
        int width = 12;
        int height = 12;

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics g = image.getGraphics();

        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, width, height);

        Polygon polygon = new Polygon();
        // The vertices sit at the midpoints of the canvas edges: top, left, bottom and right.
        polygon.addPoint(6, 0);
        polygon.addPoint(0, 6);
        polygon.addPoint(6, 12);
        polygon.addPoint(12, 6);

        g.setColor(Color.white);
        g.fillPolygon(polygon);

        polygon = new Polygon();
        polygon.addPoint(6, 2);
        polygon.addPoint(2, 6);
        polygon.addPoint(6, 10);
        polygon.addPoint(10, 6);

        g.setColor(Color.green);
        g.fillPolygon(polygon);

        try {
            ImageIO.write(image, "PNG", imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to the LKP icon except that the disc is blue.
     */
    public static void createWaypointIcon() {
        File imageFile = new File("WaypointPlacemarkIcon.png");
        if (imageFile.exists()) {
            System.out.println();
            System.out.println("   " + imageFile.getName() + " already exits");
            System.out.println();
            return;
        }
        int width = 8;
        int height = 8;

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics g = image.getGraphics();

        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, width, height);

        g.setColor(Color.blue);

        g.fillOval(0, 0, width, height);

        try {
            ImageIO.write(image, "PNG", imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {

        // Only the LKP icon is generated here.
        PlacemarkIconGenerator.createLKPIcon();

    }

}
