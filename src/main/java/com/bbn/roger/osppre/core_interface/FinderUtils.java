/*
 * Static helpers used around request handling: they test whether a path lies inside a bounding
 * box, copy directories, build a World Wind WCS elevation model, and turn strings or status
 * updates into outgoing HTTP-style messages. Each response builder follows one recipe. It wraps a
 * payload in a Message and addresses it either to the request's source peer or to a given
 * destination. It stamps HTTP/1.1 and a status code into the metadata, lists those two keys under
 * "http_headers", and hands the message to the Orchestrator as an EXTERNAL_INTERFACE message. The
 * status-update senders change the caller's StatusUpdateMessage before serializing it to JSON, so
 * the caller sees the new state and summary afterwards.
 */
package com.bbn.roger.osppre.core_interface;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpMetadata;
import com.bbn.roger.message.HttpResponseMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.GeneratedMessageAction;
import com.bbn.roger.orchestration.Orchestrator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.Pair;

import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.ogc.wcs.wcs100.WCS100Capabilities;
import gov.nasa.worldwind.ogc.wcs.wcs100.WCS100DescribeCoverage;
import gov.nasa.worldwind.terrain.WCSElevationModel;

import io.netty.handler.codec.http.HttpVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinderUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(FinderUtils.class);
    /**
     * Returns true if the given bounds contains all the points on the given {@code Path}.
     */
    public static boolean boundingBoxContainsPath(BoundingBox bounds, Path path) {
        // Stops at the first point outside the bounds. An empty path returns true because the loop
        // body never runs.
        for (LatLonGeo point : path.getPoints()) {
            if (!bounds.contains(point)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Recursively mirrors src into dest, creating dest and any missing parents first. src must be
     * an existing, readable directory, because listFiles returns null otherwise. A file that fails
     * to copy is logged and skipped, so the call can finish with only part of the tree copied and
     * no exception reaching the caller.
     */
    public static void copyDir(File src, File dest) {
        // The result of mkdirs is not checked. If the directory cannot be created, each copyFile
        // below fails and is logged.
        dest.mkdirs();

        for (File file: src.listFiles()) {
            if (file.isDirectory()) {
                // Subdirectories recurse with a matching child of dest, so nesting depth is
                // preserved.
                copyDir(file, new File(dest, file.getName()));
            }
            else {
                File destFile = new File(dest, file.getName());

                try {
                    copyFile(file, destFile);
                }
                catch (IOException e) {
                    LOGGER.warn("Couldn't copy {} to {}", file, destFile, e);
                }
            }
        }
    }
    /**
     * Opening the output stream creates dst or truncates it. The whole source length is then
     * transferred from position 0 through the channels. Both streams are closed by
     * try-with-resources, including when the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src); FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
    }
    /**
     * Serializes the update to JSON with a new Jackson ObjectMapper and wraps the text as a string
     * payload.
     */
    public static Message createRogerMessageFromStatusMessage(StatusUpdateMessage msg) {
        Message statusUpdate = null;
        try {
            statusUpdate = new Message(
                    new StringPayload(new ObjectMapper().writeValueAsString(msg))
            );
        } catch (JsonProcessingException e) {
            LOGGER.error("Error {}", e);
            e.printStackTrace();
            // On a serialization error an empty Message is returned instead of null, so callers
            // can still address and send it.
            statusUpdate = new Message();
        }
        return statusUpdate;
    }
    /**
     * The "wcs?request=..." suffixes are appended to url as-is, so url must already end with the
     * separator that precedes "wcs". Both documents are fetched, parsed and handed to
     * WCSElevationModel together with an AVList of request parameters. Any retrieval or URI error
     * propagates to the caller.
     */
    public static WCSElevationModel createWCSElevationModel(String url, String layer, Double nullValue) throws Exception {
        LOGGER.debug("Creating Elevation Model for url={}, layername={}, nullValue={}", url, layer, nullValue);
        String elev_capabilities_url = url + "wcs?request=getCapabilities";
        String elev_coverage_url = url + "wcs?request=getCoverage";

        LOGGER.info("Getting capabilities for Elevation Data from: {}", elev_capabilities_url);
        LOGGER.info("Getting coverage for Elevation Data from: {}", elev_coverage_url);
        // The credential pair decides two things: which retrieve overloads are used, and whether
        // the basic-auth keys are added below. A null pair means unauthenticated requests.
        Pair<String, String> lpc = AreaDataManager.getLayerProtectedCredentials();
        WCS100Capabilities capabilities = null;
        WCS100DescribeCoverage coverage = null;

        if (lpc != null) {
            capabilities = WCS100Capabilities.retrieve(new URI(elev_capabilities_url), lpc.getFirst(), lpc.getSecond());
            coverage = WCS100DescribeCoverage.retrieve(new URI(elev_coverage_url), layer, lpc.getFirst(), lpc.getSecond());
        } else{

            capabilities = WCS100Capabilities.retrieve(new URI(elev_capabilities_url));
            coverage = WCS100DescribeCoverage.retrieve(new URI(elev_coverage_url), layer);
        }
        // The retrieved documents are parsed before use, and the parsed object returned by parse
        // replaces each reference.
        capabilities = (WCS100Capabilities) capabilities.parse();
        coverage = (WCS100DescribeCoverage) coverage.parse();

        // The parameters are keyed by World Wind's AVKey string values: the requested layer,
        // GeoTIFF images in little-endian byte order, and nullValue as the missing-data flag.
        AVList avList = new AVListImpl();
        avList.setValue("gov.nasa.worldwind.avkey.LayerNames", layer);
        avList.setValue("gov.nasa.worldwind.avkey.ImageFormat", "GeoTIFF");
        avList.setValue("gov.nasa.worldwind.avkey.ByteOrder", "gov.nasa.worldwind.avkey.LittleEndian");
        avList.setValue("gov.nasa.worldwind.avkey.MissingDataFlag", nullValue);

        // The same credentials used for the capability fetches are given to the model for its
        // later coverage requests.
        if (lpc != null) {
            avList.setValue("gov.nasa.worldwind.avkey.BasicAuthUsername", lpc.getFirst());
            avList.setValue("gov.nasa.worldwind.avkey.BasicAuthPassword", lpc.getSecond());
        }
        // The parsed coverage description travels to the model as the Document entry of the
        // parameter list.
        avList.setValue("gov.nasa.worldwind.avkey.Document", coverage);

        WCSElevationModel elevationModel = new WCSElevationModel(capabilities, avList);
        return elevationModel;
    }
    /**
     * Sends errorMsg as a 400 response to the peer that sent the request. Unlike the other
     * builders, it leaves the message source unset.
     */
    public static void generateErrorResponseForClient(Orchestrator orchestrator, String errorMsg,
                                                      Message request) {
        Message httpErrorResponse = new Message(
                new ByteArrayPayload(errorMsg.getBytes(Charset.defaultCharset())));

        /* Send response back to source using information from the request. */
        httpErrorResponse.addDestination(request.getSource().getPeerId());
        httpErrorResponse.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        httpErrorResponse.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 400);
        httpErrorResponse.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(httpErrorResponse, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    /**
     * Answers the request's source peer with 200, using the LPI id as the body.
     */
    public static void generateLPIDeletedResponseForClient(Orchestrator orchestrator, String lpiId,
                                                           Message request) {
        Message httpSuccessResponse = new Message(
                new ByteArrayPayload(lpiId.getBytes(Charset.defaultCharset())));

        /* Send response back to source using information from the request. */
        httpSuccessResponse.setSource(RogerConnection.getEmptyMarker());
        httpSuccessResponse.addDestination(request.getSource().getPeerId());
        httpSuccessResponse.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        httpSuccessResponse.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 200);
        httpSuccessResponse.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(httpSuccessResponse, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    /**
     * Addressed to dest directly rather than through a request, so the list can be sent without
     * the original Message.
     */
    public static void generateLPIListForClient(Orchestrator orchestrator, String result,
                                                AddressableEntity<?> dest) {
        Message httpSuccessResponse = new Message(
                new ByteArrayPayload(result.getBytes(Charset.defaultCharset())));

        /* Send response to the given destination. */
        httpSuccessResponse.addDestination(dest);
        httpSuccessResponse.setSource(RogerConnection.getEmptyMarker());
        httpSuccessResponse.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        httpSuccessResponse.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 200);
        httpSuccessResponse.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(httpSuccessResponse, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    /**
     * Answers the request's source peer with 201, using url as the body.
     */
    public static void generateSuccessResponseForClient(Orchestrator orchestrator, String url,
                                                        Message request) {
        Message httpSuccessResponse = new Message(
                new ByteArrayPayload(url.getBytes(Charset.defaultCharset())));

        /* Send response back to source using information from the request. */
        httpSuccessResponse.setSource(RogerConnection.getEmptyMarker());
        httpSuccessResponse.addDestination(request.getSource().getPeerId());
        httpSuccessResponse.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        httpSuccessResponse.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 201);
        httpSuccessResponse.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(httpSuccessResponse, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    /**
     * Maps the state of a status update to the HTTP status code sent with it.
     */
    public static int getHTTPStatusCodeForStatusUpdate(StatusUpdateMessage msg) {
        // States 1 and 2, which sendInProgressUpdate and sendDoneUpdate set, map to 201. State 4,
        // which the StatusUpdateMessage overload of generateErrorResponseForClient sets, maps to
        // 400. Any other state is logged and also yields 400.
        switch (msg.getState()) {
            case 1:
            case 2:
                return 201;
            case 4:
                return 400;
            default:
                LOGGER.error("StatusUpdateMessage state not set: {}", msg);
                return 400;
        }
    }

    /**
     * Changes the caller's doneUpdate to state 2 with doneURL as its summary, then sends it as
     * JSON with 201 to the request's source peer.
     */
    public static void sendDoneUpdate(Orchestrator orchestrator, final String doneURL,
                                      final StatusUpdateMessage doneUpdate, final Message request) {
        //set the status message and url of the LPI
        doneUpdate.setState((short) 2);
        doneUpdate.setSummary(doneURL);
        /* All we want to send now is the DONE update. */
        Message doneUpdateRogerMessage = createRogerMessageFromStatusMessage(doneUpdate);
        /* Send update back to source using information from the request. */
        doneUpdateRogerMessage.setSource(RogerConnection.getEmptyMarker());
        doneUpdateRogerMessage.addDestination(request.getSource().getPeerId());
        doneUpdateRogerMessage.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        doneUpdateRogerMessage.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 201);
        doneUpdateRogerMessage.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(doneUpdateRogerMessage, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    /**
     * Marks statusUpdate as state 1 with progressUrl as its summary. It sends the update to the
     * update's own destination rather than to a request peer.
     */
    public static StatusUpdateMessage sendInProgressUpdate(Orchestrator orchestrator,
            final String progressUrl, final StatusUpdateMessage statusUpdate) {

        //update StatusUpdateMessage with this LPIs url
        statusUpdate.setState((short) 1);
        statusUpdate.setSummary(progressUrl);
        Message inProgressStatusUpdate = createRogerMessageFromStatusMessage(statusUpdate);
        /* Send update back to the destination of the status update. */
        inProgressStatusUpdate.setSource(RogerConnection.getEmptyMarker());
        inProgressStatusUpdate.addDestination(statusUpdate.getDest());
        inProgressStatusUpdate.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        inProgressStatusUpdate.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 201);
        inProgressStatusUpdate.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(inProgressStatusUpdate, GeneratedMessageAction.EXTERNAL_INTERFACE);

        // fresh status update for the same LPI, search, request and destination
        return new StatusUpdateMessage(statusUpdate.getLpiId(), statusUpdate.getSearchId(),
                statusUpdate.getRequestId(), statusUpdate.getDest());
    }
    /**
     * Sends msg without changing it. The status code comes from getHTTPStatusCodeForStatusUpdate,
     * so for example a state-1 message goes out as 201.
     */
    public static void sendUpdate(Orchestrator orchestrator, final StatusUpdateMessage msg) {
        Message update = createRogerMessageFromStatusMessage(msg);
        /* Send update back to the destination of the status update. */
        update.setSource(RogerConnection.getEmptyMarker());
        update.addDestination(msg.getDest());
        update.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        update.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), getHTTPStatusCodeForStatusUpdate(msg));
        update.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(update, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }
    /**
     * Overload that sets the caller's errorMsg to state 4, serializes it and sends it with 400 to
     * the request's source peer.
     */
    public static void generateErrorResponseForClient(Orchestrator orchestrator,
                                                      StatusUpdateMessage errorMsg, final Message request) {
        /* Mark the passed in status update as an ERROR. */
        errorMsg.setState((short) 4);
        Message errorUpdate = createRogerMessageFromStatusMessage(errorMsg);
        /* Send response back to source using information from the request. */
        errorUpdate.setSource(RogerConnection.getEmptyMarker());
        errorUpdate.addDestination(request.getSource().getPeerId());
        errorUpdate.setMetadataValue(HttpMetadata.VERSION.toString(), HttpVersion.HTTP_1_1.toString());
        errorUpdate.setMetadataValue(HttpResponseMetadata.HTTP_STATUS_CODE.toString(), 400);
        errorUpdate.setMetadataValue("http_headers", new String[]{ HttpMetadata.VERSION.toString(), HttpResponseMetadata.HTTP_STATUS_CODE.toString() });
        orchestrator.messageGenerated(errorUpdate, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }
}
