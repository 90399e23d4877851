/*
 * Runs the storage array's command-line tool through CommandExec and turns its text or XML output
 * into maps, lists and model objects. Almost every parser follows the same steps: open a reader on
 * the command output, pass it through writeToRawDataFile so the lines can be captured and re-read,
 * then scan line by line. While scanning, a few flags and carried-over values (current array ID,
 * director, port, device) give meaning to the lines that follow them. Keys are fields joined with
 * a pipe, such as ID|director|port, so maps built from separate commands can be matched on them.
 * XML output goes through getDataFromSymApi, which can replay or save responses depending on
 * ValidateUtil.validate.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymBCVPairInfo;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymViewInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Utility class to parse the EMC symcli Output. The output of the commands are parsed
 */
public class EMC6SymParserUtil {

    /**
     * Single-space delimiter for StringTokenizer; consecutive delimiters count as one, so runs of
     * spaces in column-aligned output collapse and tokens are the visible columns.
     */
    private static final String SPACE = " ";

    /**
     * Method to parse output of symaccess list
     */
    public static HashMap getHostStorageDomain( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        // Each parser owns its CommandExec and closes it only after the last line has been read
        // from the reader it supplied.
        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String StrPortnum = null;
        String strPortName = null;
        String strGroupName = null;
        // These values carry across lines: the ID from the most recent ID line is stamped on every
        // port row after it, and is the text null for rows before any ID line.
        String strSymmetrixId = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        // Key is ID|port name|port number, value ID_port name_port number_StorageGroup; a repeated
        // port writes the same value again, so duplicates are harmless.
        HashMap objPortToStorageGroupMap = new HashMap();
        ArrayList objList = new ArrayList();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();

            // The emptiness test uses the untrimmed line, so a whitespace-only line is not skipped
            // here; it yields zero tokens and is dropped by the token-count test below.
            if (asLine.length() == 0) {
                continue;
            }
            // The ID line does not start with FA, so after updating strSymmetrixId it is dropped
            // by the row checks below.
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

            // Only rows of 9 or 10 space-separated columns that begin with FA count as port rows;
            // headers, separators and summary lines fail one of the two tests.
            if (objTokens.countTokens() != 9 && objTokens.countTokens() != 10) {
                continue;
            }

            if (!strLine.startsWith("FA")) {
                continue;
            }

            // Reads columns 1 and 3 and ignores the rest. Example: with ID 000123 and a row whose
            // first and third tokens are FA and 7, the map gets 000123|FA|7 ->
            // 000123_FA_7_StorageGroup.
            if (objTokens.hasMoreTokens()) {

                // strPortName
                strPortName = (objTokens.nextToken()).trim();
                // strDeviceView
                objTokens.nextToken();
                // StrPortnum
                StrPortnum = (objTokens.nextToken()).trim();

                strGroupName = strSymmetrixId + "_" + strPortName + "_" + StrPortnum + "_StorageGroup";

                String strUniquePortName = strSymmetrixId + "|" + strPortName + "|" + StrPortnum;
                objPortToStorageGroupMap.put(strUniquePortName, strGroupName);
            }

        } // end of while

        // When capture is on, the reader here is the swap-file reader returned by
        // writeToRawDataFile, so this closes that one; the command's own resources are released by
        // aoExec.close().
        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objPortToStorageGroupMap;

    }

    /**
     * Method to write stream to raw data file.
     * 
     * @param cmd
     * @param catalogFileIn
     * @return
     * @throws IOException
     */
    private static BufferedReader writeToRawDataFile( String cmd,
            BufferedReader catalogFileIn) throws IOException {

        // Capture happens only when ValidateUtil.validate is 2 and the shared raw-data writer
        // exists; otherwise the caller's reader is returned untouched and nothing is read from it.
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE && RawDataWriter.rawDataWriter != null) {
            // One fixed swap path under the home-directory system property serves every command,
            // so each call replaces the copy left by the previous one.
            String swpFilePath = System.getProperty("RENVIZO_HOME") + "/mbs/logs/" + "output" + ".swp";

            // Delete swp file if exists.
            new File(swpFilePath).delete();

            PrintWriter swpRawDataWriter = null;
            String command = null;
            String commandLocation = null;

            // The whole input stream is consumed inside this block, so after a successful copy the
            // caller must parse the returned reader, never the one it passed in.
            try {
                FileWriter writer = new FileWriter(swpFilePath);
                swpRawDataWriter = new PrintWriter(writer);

                RawDataWriter.rawDataWriter.println("======" + "start of " + cmd + " ===========");
                RawDataWriter.rawDataWriter.println("");
                // Splits at the last backslash when the command has one, otherwise at the last
                // slash; with neither, lastIndexOf gives -1, so the location is empty and the
                // command is the whole string. Example: /opt/bin/tool list gives location
                // /opt/bin/ and command tool list.
                if (cmd != null) {
                    if (cmd.contains("\\")) {
                        int index = cmd.lastIndexOf("\\");
                        commandLocation = cmd.substring(0, index + 1);
                        command = cmd.substring(index + 1, cmd.length());
                    } else {
                        int index = cmd.lastIndexOf("/");
                        commandLocation = cmd.substring(0, index + 1);
                        command = cmd.substring(index + 1, cmd.length());
                    }
                }
                RawDataWriter.rawDataWriter.println("Command:" + command);
                RawDataWriter.rawDataWriter.println("Command Location:" + commandLocation);
                RawDataWriter.rawDataWriter.println("");

                String asLine;
                // Each line goes both to the shared raw-data log and to the swap file, flushing
                // after every line so the log holds everything read even if a later step fails.
                while ((asLine = catalogFileIn.readLine()) != null) {
                    RawDataWriter.rawDataWriter.println(asLine);
                    RawDataWriter.rawDataWriter.flush();
                    swpRawDataWriter.println(asLine);
                    swpRawDataWriter.flush();
                }

                RawDataWriter.rawDataWriter.println("");
                RawDataWriter.rawDataWriter.println("======" + "end of " + cmd + " =============");
                RawDataWriter.rawDataWriter.println("");
                RawDataWriter.rawDataWriter.println("");
                RawDataWriter.rawDataWriter.flush();
                // The source is closed and the swap file reopened, so the caller parses exactly
                // the lines that were logged; wrapping the new reader in another BufferedReader
                // only adds a buffer layer.
                catalogFileIn.close();
                swpRawDataWriter.close();
                BufferedReader newSwpReader = new BufferedReader(new FileReader(swpFilePath));
                catalogFileIn = new BufferedReader(newSwpReader);
            } catch (Exception aoE) {
                LogWriter.log.error("There is an issue writing to the rawdata!!!", aoE);
            }
        }
        return catalogFileIn;
    }

    /**
     * Method to parse output of symmaskdb -sid 74 database list
     */

    public static HashMap getLunToDeviceMap( final String cmd,
            HashMap objPortToVCMMap, final HashMap<String, String> addEnvVars) throws Exception {
        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        // Port name and number carry across lines: rows with 7, 6 or 5 columns have no port and
        // are keyed with the port of the last 10-, 8- or 9-column row, or with null if none came
        // first.
        String strPortName = null;
        String strLunNbr = null;
        String strDeviceNbr = null;
        String StrPortnum = null;
        String strUniqueLunNbr = null;
        String strSymmetrixId = null;

        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        // Key is ID|port name|port number|LUN, value the device; a repeated key keeps the device
        // of the last such row. The caller's objPortToVCMMap is filled as a side effect.
        HashMap objLunToDeviceMap = new HashMap(); // Output the HashMap

        /**
         * Method to parse output give by sym access list 000290101003 FA 1D : 7 10A : 61 S 714EQ W Y VCM 000EA 00222 00222 C
         * Y Y FA 9PA : 11A 21E : 151 K 1061T W Y VCM 00294 01253 01249 C Y Y R1 : 31 :
         */

        while ((asLine = catalogFileIn.readLine()) != null) {
            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            // Rows are classified only by how many space-separated tokens they have. Counts other
            // than 10, 9, 8, 7, 6 or 5 are ignored, and the FA prefix is checked only for the 10-
            // and 8-column layouts.
            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

            // 000290101003 F 1K : 17 2HE : 211 S 12000 W Y 28 111 34 335 CTD
            if (objTokens.countTokens() == 10 && strLine.startsWith("FA")) {

                // Runs exactly once per row: the ten nextToken calls consume the ten counted
                // tokens. Column 1 is the port name, 3 the port number, 4 the LUN, 7 the VCM
                // marker and 10 the device; columns 2, 5, 6, 8 and 9 are skipped.
                while (objTokens.hasMoreTokens()) {

                    strPortName = (objTokens.nextToken()).trim();
                    // ignore 1K
                    objTokens.nextToken();
                    StrPortnum = (objTokens.nextToken()).trim();
                    strLunNbr = (objTokens.nextToken()).trim();

                    // Ignore the next two tokens
                    objTokens.nextToken();
                    objTokens.nextToken();

                    // VCM
                    String strVCM = (objTokens.nextToken()).trim();
                    // EA?
                    (objTokens.nextToken()).trim();
                    // 141
                    (objTokens.nextToken()).trim();
                    // 271
                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);

                    // Records the LUN carrying the VCM marker for this port in the caller's map; a
                    // later VCM row on the same port replaces it.
                    if (strVCM.equals("VCM")) {
                        String UniquePortname = strSymmetrixId + "|" + strPortName + "|" + StrPortnum;
                        objPortToVCMMap.put(UniquePortname, strLunNbr);
                    }

                } // end of while
            } else if (objTokens.countTokens() == 8 && strLine.startsWith("FA")) {

                // Eight-column FA rows have no VCM column: 1 port name, 3 port number, 4 LUN, 8
                // device, and all eight tokens are consumed in one pass.
                while (objTokens.hasMoreTokens()) {

                    strPortName = (objTokens.nextToken()).trim();
                    objTokens.nextToken();
                    StrPortnum = (objTokens.nextToken()).trim();
                    strLunNbr = (objTokens.nextToken()).trim();

                    // Ignore the next three tokens
                    objTokens.nextToken();

                    (objTokens.nextToken()).trim();
                    (objTokens.nextToken()).trim();

                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);

                } // end of while
            } else if (objTokens.countTokens() == 9) {
                // Nine-column rows are not required to start with FA; columns 1 port name, 3 port
                // number, 4 LUN, 6 VCM marker and 9 device.
                while (objTokens.hasMoreTokens()) {
                    strPortName = (objTokens.nextToken()).trim();
                    // ignore 1K
                    objTokens.nextToken();

                    StrPortnum = (objTokens.nextToken()).trim();
                    strLunNbr = (objTokens.nextToken()).trim();

                    // Ignore the next token
                    objTokens.nextToken();

                    // VCM
                    String strVCM = (objTokens.nextToken()).trim();

                    // EA?
                    (objTokens.nextToken()).trim();
                    (objTokens.nextToken()).trim();
                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);

                    if (strVCM.equals("VCM")) {
                        String UniquePortname = strSymmetrixId + "|" + strPortName + "|" + StrPortnum;
                        objPortToVCMMap.put(UniquePortname, strLunNbr);
                    }
                } // end of while
            }

            else if (objTokens.countTokens() == 7) {
                // Seven-column continuation row: LUN in column 1, device in column 7. Port name
                // and number still hold the last full row's values, so keys look like ID|FA|7|LUN,
                // or ID|null|null|LUN if no full row came first.
                while (objTokens.hasMoreTokens()) {
                    strLunNbr = (objTokens.nextToken()).trim();

                    objTokens.nextToken();
                    objTokens.nextToken();
                    objTokens.nextToken();

                    (objTokens.nextToken()).trim();
                    (objTokens.nextToken()).trim();

                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);
                }

            } else if (objTokens.countTokens() == 5) {

                // Five-column continuation row: LUN in column 1, device in column 5, keyed with
                // the carried-over port.
                while (objTokens.hasMoreTokens()) {
                    strLunNbr = (objTokens.nextToken()).trim();
                    objTokens.nextToken();

                    (objTokens.nextToken()).trim();
                    (objTokens.nextToken()).trim();

                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);
                } // end of while

            }

            else if (objTokens.countTokens() == 6) {
                // Six-column continuation row: LUN in column 1, device in column 6, keyed with the
                // carried-over port.
                while (objTokens.hasMoreTokens()) {
                    strLunNbr = (objTokens.nextToken()).trim();

                    objTokens.nextToken();
                    objTokens.nextToken();

                    (objTokens.nextToken()).trim();
                    (objTokens.nextToken()).trim();

                    strDeviceNbr = (objTokens.nextToken()).trim();

                    strUniqueLunNbr = strSymmetrixId + "|" + strPortName + "|" + StrPortnum + "|" + strLunNbr;

                    objLunToDeviceMap.put(strUniqueLunNbr, strDeviceNbr);
                }

            }

        } // end of while

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objLunToDeviceMap;

    }

    /**
     * Method to parse the symcfg list output
     */

    public static int getNextAddressAvailable( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        // The result is the number of non-empty lines containing an asterisk anywhere, or 0 when
        // none do.
        int iUnallocatedLuns = 0;

        /**
         * Method to parse symcfg list output FC Director Emulation Ports Type Attr Sts ---- -------- ---- ---- --- * 1D FC
         * SCSI-FC ON ONL 10A FC SCSI-FC ON ONL 11A FC SCSI-FC ON ONL
         */

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        while ((asLine = catalogFileIn.readLine()) != null) {
            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            if (strLine.contains("*")) {
                iUnallocatedLuns = iUnallocatedLuns + 1;

            }
        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return iUnallocatedLuns;

    }

    /**
     * The function parses the output of the command "symaccess list logins" and finds the HBA PORT WWN for specific
     * director and the port. The result is passed back to the callee as a HashMap of key/value values. The key is
     * HBA WWPN|Sym Device and the value to the key is SymmetrixId|Director Identification|Port Number
     */

    public HashMap getHBAPortWWNDeviceToArrayPortMap( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        // This is an instance method, unlike most parsers here, although it reads no instance
        // fields.
        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strDirectorIdentficationPort = null;
        int iPortNumber = 0;
        String strHbaPortWWN = null;
        String strUniqueHbaPortww = null;
        String strUniqueArrayPortkey = null;
        String strSymDev = null;
        String strSymmetrixId = null;
        // newObject turns on at an Identifier header and off at the next Director Identification
        // line; every line in between is tried as a login row against the current director and
        // port.
        boolean newObject = false;

        /**
         * symaccess list logins output looks like the following Symmetrix ID : 000194700009 Director Identification : FA-2E
         * Director Port : 1 Identifier Type : FC-SW Logged In : No on fabric : No Identifier : Port Type :
         */

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objHBAPortWWNToArrayPortMap = new HashMap();

        while ((asLine = catalogFileIn.readLine()) != null) {

            // 500000000E0B5C01 1 12000 <- FA 4F:0
            String strLine = asLine.trim();

            if (asLine.length() == 0) {
                continue;
            }

            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            if (strLine.startsWith("Director Identification")) {

                // Each loop pass consumes a label and its value, so a line such as Director
                // Identification : FA-2E yields FA-2E; the line must carry a value after the
                // colon, or the second nextToken throws NoSuchElementException.
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    (objTokens.nextToken()).trim();
                    strDirectorIdentficationPort = (objTokens.nextToken()).trim();
                    newObject = false;
                }
            }

            if (strLine.startsWith("Director Port")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    (objTokens.nextToken()).trim();
                    // The port value must be an integer; any other text throws
                    // NumberFormatException out of the method.
                    iPortNumber = Integer.parseInt((objTokens.nextToken()).trim());
                }

            }

            // Any line starting with Identifier discards the next line and takes the one after as
            // the current row, so the first login row is parsed further down in this same pass.
            if (strLine.startsWith("Identifier")) {
                asLine = catalogFileIn.readLine();
                strLine = catalogFileIn.readLine();
                strLine = strLine.trim();

                newObject = true;
            }

            if (newObject) {

                StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);
                // A five-column row is a login: columns 4 and 5 are the HBA WWN and the device,
                // the first three are skipped.
                if (objInnerTokens.countTokens() == 5) {

                    // Skip the first three columns
                    objInnerTokens.nextToken();
                    objInnerTokens.nextToken();
                    objInnerTokens.nextToken();

                    strHbaPortWWN = (objInnerTokens.nextToken()).trim();
                    strSymDev = (objInnerTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strHbaPortWWN" + strHbaPortWWN);
                    com.renvizo.dc.util.LogWriter.log.debug("symDevice" + strSymDev);

                    // Example: ID 000123, director FA-2E and port 1, with a row whose WWN is
                    // 5000ABCD and device 01A0, map 5000ABCD|01A0 -> 000123|FA-2E|1.
                    strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|" + iPortNumber;

                    strUniqueHbaPortww = strHbaPortWWN + "|" + strSymDev;
                    objHBAPortWWNToArrayPortMap.put(strUniqueHbaPortww, strUniqueArrayPortkey);
                }

                // A one-column row is one more device for the WWN of the last login row; before
                // any login row the WWN part of the key is null.
                if (objInnerTokens.countTokens() == 1) {
                    strSymDev = objInnerTokens.nextToken();

                    strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|" + iPortNumber;

                    strUniqueHbaPortww = strHbaPortWWN + "|" + strSymDev;

                    com.renvizo.dc.util.LogWriter.log.debug("symDevice" + strSymDev);

                    objHBAPortWWNToArrayPortMap.put(strUniqueHbaPortww, strUniqueArrayPortkey);
                }

            }

        } // end of while

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objHBAPortWWNToArrayPortMap;

    }

    /**
     * The function parses the output of the command "symaccess list logins" and finds the HBA PORT WWN for specific
     * director and the port. The result is passed back to the callee as a HashMap of key/value values. The key is
     * SymmetrixId|Director Identification|Port Number and the value to the key is HBA WWPN|Sym Device
     */

    public HashMap getArrayPortWWNtoHBAPortWWNMap( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strDirectorIdentficationPort = null;
        int iPortNumber = 0;
        String strHbaPortWWN = null;
        String strUniqueArrayPortkey = null;
        String strUniqueHbaPortWWN = null;
        String strSymDev = null;
        String strSymmetrixId = null;
        // Same scan as getHBAPortWWNDeviceToArrayPortMap, with the array port as key and
        // WWN|device as value.
        boolean newObject = false;

        /**
         * symaccess list logins output looks like the following Symmetrix ID : 000194700009 Director Identification : FA-2E
         * Director Port : 1 Identifier Type : FC-SW Logged In : No on fabric : No Identifier : Port Type :
         */

        HashMap objArrayPortWWNtoHBAPortWWNMap = new HashMap();

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        while ((asLine = catalogFileIn.readLine()) != null) {

            // 500000000E0B5C01 1 12000 <- FA 4F:0
            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            if (strLine.startsWith("Director Identification")) {

                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    (objTokens.nextToken()).trim();
                    strDirectorIdentficationPort = (objTokens.nextToken()).trim();
                    newObject = false;
                }
            }

            if (strLine.startsWith("Director Port")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    (objTokens.nextToken()).trim();
                    iPortNumber = Integer.parseInt((objTokens.nextToken()).trim());
                }

            }

            // Two lines are read past the header; the first is discarded and the second becomes
            // the current row, parsed below in this same pass.
            if (strLine.startsWith("Identifier")) {
                strLine = catalogFileIn.readLine();
                strLine = catalogFileIn.readLine();
                strLine = strLine.trim();

                newObject = true;
            }

            if (newObject) {

                StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);

                if (objInnerTokens.countTokens() == 5) {

                    // Skip the first three columns
                    objInnerTokens.nextToken();
                    objInnerTokens.nextToken();
                    objInnerTokens.nextToken();

                    strHbaPortWWN = (objInnerTokens.nextToken()).trim();

                    strSymDev = (objInnerTokens.nextToken()).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("HbaPortWWN : " + strHbaPortWWN);
                    com.renvizo.dc.util.LogWriter.log.debug("symDevice : " + strSymDev);

                    strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|" + iPortNumber;

                    strUniqueHbaPortWWN = strHbaPortWWN + "|" + strSymDev;

                    com.renvizo.dc.util.LogWriter.log.debug("strUniqueHbaPortWWN : " + strSymDev);

                    // Keyed by array port only, so each later row for the same port replaces the
                    // earlier value; the map ends with the last WWN|device seen for each port.
                    objArrayPortWWNtoHBAPortWWNMap.put(strUniqueArrayPortkey, strUniqueHbaPortWWN);
                }

                if (objInnerTokens.countTokens() == 1) {
                    strSymDev = objInnerTokens.nextToken();

                    strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|" + iPortNumber;

                    strUniqueHbaPortWWN = strHbaPortWWN + "|" + strSymDev;

                    com.renvizo.dc.util.LogWriter.log.debug("strUniqueHbaPortWWN : " + strSymDev);

                    objArrayPortWWNtoHBAPortWWNMap.put(strUniqueArrayPortkey, strUniqueHbaPortWWN);
                }

            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objArrayPortWWNtoHBAPortWWNMap;

    }

    /**
     * Method to map the HBA port WWN and node name to the Symmetrix ID.
     * 
     * @param cmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */
    public static HashMap getHBAPortWWNToStorageArraytMap( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strHbaPortWWN = null;
        String strNodename = null;
        String strSymmetrixId = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objHBAPortWWNToStorageArrayMap = new HashMap();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);

            // No header gates this parser: any five-column line is read as WWN, a skipped column
            // and node name, and WWN|node is mapped to the current ID, which is null before any ID
            // line.
            if (objInnerTokens.countTokens() == 5) {

                strHbaPortWWN = (objInnerTokens.nextToken()).trim();

                (objInnerTokens.nextToken()).trim();

                strNodename = (objInnerTokens.nextToken()).trim();

                com.renvizo.dc.util.LogWriter.log.debug("strHbaPortWWN" + strHbaPortWWN);

                String UniqueHostHBAPortWWNKey = strHbaPortWWN + "|" + strNodename;

                // A WWN|node pair seen under several arrays keeps the ID of the last one.
                objHBAPortWWNToStorageArrayMap.put(UniqueHostHBAPortWWNKey, strSymmetrixId);
            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objHBAPortWWNToStorageArrayMap;

    }

    /**
     * The function parses the output of the command "symaccess list logins" and maps every array port, Symmetrix device
     * and HBA port to the HBA PORT WWN. The key is SymmetrixId|Director Identification|Port Number|Sym Device|HBA
     * WWPN|Node Name|Port Name. Every device found is also recorded in the allocated LUN map.
     */
    public static HashMap getPath( final String cmd, HashMap objPortToVCMMap,
            HashMap objAllocatedLunMap, final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strDirectorIdentficationPort = null;
        int iPortNumber = 0;
        String strHbaPortWWN = null;
        String strNodeName = null;
        String strPortName = null;
        boolean newObject = false;
        String strSymmetrixId = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        // Key is ID|director|port|device|WWN|node|port name and the value is the WWN alone; a
        // device range in a row fans out into one key per device.
        HashMap objArrayPortDeviceToHBAPortWWNMap = new HashMap();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            // A new director header ends the previous login table, so no line is read as a login
            // row until the next Identifier header.
            if (strLine.startsWith("Director Identification")) {

                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    objTokens.nextToken();
                    strDirectorIdentficationPort = (objTokens.nextToken()).trim();
                    newObject = false;
                }
            }

            if (strLine.startsWith("Director Port")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    objTokens.nextToken();
                    iPortNumber = Integer.parseInt((objTokens.nextToken()).trim());
                }

            }

            if (strLine.startsWith("Identifier")) {
                strLine = catalogFileIn.readLine();
                strLine = catalogFileIn.readLine();
                strLine = strLine.trim();

                newObject = true;
            }

            if (newObject) {

                StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);

                // Five-column row: WWN, a skipped column, node name, port name and device, where
                // the device may be a single name, a start:end hex range or None.
                if (objInnerTokens.countTokens() == 5) {

                    strHbaPortWWN = (objInnerTokens.nextToken()).trim();
                    objInnerTokens.nextToken();
                    strNodeName = (objInnerTokens.nextToken()).trim();
                    strPortName = (objInnerTokens.nextToken()).trim();
                    String symDevice = (objInnerTokens.nextToken()).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strHbaPortWWN" + strHbaPortWWN);
                    com.renvizo.dc.util.LogWriter.log.debug("symDevice" + symDevice);

                    if (symDevice != null) {
                        // getSymDevicesList also adds ID|device for every expanded device to the
                        // caller's objAllocatedLunMap, so this parser fills two maps; None expands
                        // to nothing and adds no key.
                        ArrayList objSymDevList = getSymDevicesList(strSymmetrixId, symDevice, objAllocatedLunMap);

                        for (int i = 0; i < objSymDevList.size(); i++) {
                            String strSymDev = ((String) objSymDevList.get(i)).trim();

                            String strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|"
                                    + iPortNumber + "|" + strSymDev + "|" + strHbaPortWWN + "|" + strNodeName + "|"
                                    + strPortName;

                            String strUniqueHbaPortww = strHbaPortWWN;
                            objArrayPortDeviceToHBAPortWWNMap.put(strUniqueArrayPortkey, strUniqueHbaPortww);
                        }
                    }
                }

                // One-column continuation rows reuse the WWN, node and port name of the last
                // five-column row.
                if (objInnerTokens.countTokens() == 1) {
                    String symDevice = objInnerTokens.nextToken();

                    if (symDevice != null) {
                        ArrayList objSymDevList = getSymDevicesList(strSymmetrixId, symDevice, objAllocatedLunMap);

                        for (int i = 0; i < objSymDevList.size(); i++) {
                            String strSymDev = ((String) objSymDevList.get(i)).trim();

                            String strUniqueArrayPortkey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|"
                                    + iPortNumber + "|" + strSymDev + "|" + strHbaPortWWN + "|" + strNodeName + "|"
                                    + strPortName;

                            String strUniqueHbaPortww = strHbaPortWWN;
                            objArrayPortDeviceToHBAPortWWNMap.put(strUniqueArrayPortkey, strUniqueHbaPortww);
                        }
                    }
                }

            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objArrayPortDeviceToHBAPortWWNMap;

    }

    /**
     * The function parses the output of the command "symaccess list logins" and returns the hosts found, with their HBA
     * port WWN, node name and port name.
     */
    public static ArrayList getHostInfo( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strHbaPortWWN = null;
        String strNodeName = null;
        String strPortName = null;
        boolean newObject = false;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        ArrayList hostInfoList = new ArrayList();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                // The ID is parsed but the value is discarded; host records carry no array ID.
                getSymmetrixId(strLine);
            }

            if (strLine.startsWith("Identifier")) {
                strLine = catalogFileIn.readLine();
                strLine = catalogFileIn.readLine();
                strLine = strLine.trim();

                newObject = true;
            }

            if (newObject) {

                StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);

                // Only the first five-column row after each Identifier header becomes a record,
                // because newObject is cleared once it is stored. Columns 1, 3 and 4 give port
                // WWN, name and port name, and a WWN repeated under several ports gives several
                // records.
                if (objInnerTokens.countTokens() == 5) {
                    EMC6SymHostInfo hostInfo = new EMC6SymHostInfo();

                    strHbaPortWWN = (objInnerTokens.nextToken()).trim();
                    objInnerTokens.nextToken();
                    strNodeName = objInnerTokens.nextToken();
                    strPortName = objInnerTokens.nextToken();

                    hostInfo.setPortWWN(strHbaPortWWN);
                    hostInfo.setName(strNodeName);
                    hostInfo.setPortName(strPortName);
                    hostInfoList.add(hostInfo);

                    newObject = false;
                }
            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return hostInfoList;

    }

    /**
     * Expands a Symmetrix device or a device range (start:end, in hex) into the list of four digit device names and
     * records every device as allocated for the given Symmetrix.
     */
    public static ArrayList getSymDevicesList( String strSymmetrixId,
            String strSymDevice, HashMap objAllocatedLunMap) {

        ArrayList objSymdevList = new ArrayList();

        // A colon marks an inclusive hex range start:end, and tokens after a second colon are
        // ignored. Example: 00FE:0101 gives 00FE, 00FF, 0100, 0101. A single value is kept exactly
        // as given, without padding or case change.
        if (strSymDevice.contains(":")) {
            StringTokenizer objInnerTokens = new StringTokenizer(strSymDevice, ":");
            String strBaseToken = (objInnerTokens.nextToken()).trim();
            String strEndToken = (objInnerTokens.nextToken()).trim();

            // Both ends must be hex, otherwise NumberFormatException is thrown. When the end is
            // below the start the loop runs zero times and nothing is added or recorded.
            int iBaseToken = Integer.parseInt(strBaseToken, 16);
            int iEndToken = Integer.parseInt(strEndToken, 16);

            for (int i = iBaseToken; i <= iEndToken; i++) {
                int iSymDev = i;
                // Hex digits are upper-cased so range output matches names written in capitals.
                // The padding below brings short values to four digits, so 0x1A gives 001A, but
                // values of 0x10000 or more keep five or more digits.
                String strHex = Integer.toHexString(iSymDev).toUpperCase();

                // Pad the device name to four digits
                if (strHex.length() == 1) {
                    strHex = "000" + strHex;
                }
                if (strHex.length() == 2) {
                    strHex = "00" + strHex;
                }
                if (strHex.length() == 3) {
                    strHex = "0" + strHex;
                }
                objSymdevList.add(strHex);

                // The key is also its own value, so the caller's map acts as a set of ID|device
                // strings.
                String UniqueKey = strSymmetrixId + "|" + strHex;
                objAllocatedLunMap.put(UniqueKey, UniqueKey);
            }
        }

        // The literal None means no devices and adds nothing; any other value without a colon is
        // added and recorded unchanged.
        if (!strSymDevice.contains(":") && !strSymDevice.equals("None")) {
            objSymdevList.add(strSymDevice);

            String UniqueKey = strSymmetrixId + "|" + strSymDevice;
            objAllocatedLunMap.put(UniqueKey, UniqueKey);
        }

        return objSymdevList;
    }

    /**
     * Expands a Symmetrix device or a device range (start:end, in hex) into the list of four digit device names.
     */
    public static ArrayList getSymDevicesList( String strSymDevice) {

        // Same expansion as the three-argument overload, without recording anything in an
        // allocated map.
        ArrayList objSymdevList = new ArrayList();

        if (strSymDevice.contains(":")) {
            StringTokenizer objInnerTokens = new StringTokenizer(strSymDevice, ":");
            String strBaseToken = (objInnerTokens.nextToken()).trim();
            String strEndToken = (objInnerTokens.nextToken()).trim();

            int iBaseToken = Integer.parseInt(strBaseToken, 16);
            int iEndToken = Integer.parseInt(strEndToken, 16);

            for (int i = iBaseToken; i <= iEndToken; i++) {
                int iSymDev = i;
                String strHex = Integer.toHexString(iSymDev).toUpperCase();

                // Pad the device name to four digits
                if (strHex.length() == 1) {
                    strHex = "000" + strHex;
                }
                if (strHex.length() == 2) {
                    strHex = "00" + strHex;
                }
                if (strHex.length() == 3) {
                    strHex = "0" + strHex;
                }
                objSymdevList.add(strHex);
            }
        }

        if (!strSymDevice.contains(":") && !strSymDevice.equals("None")) {
            objSymdevList.add(strSymDevice);
        }

        return objSymdevList;
    }

    /**
     * Method to parse the output of symmaskdb database list -v. For every director port, HBA port and device that has a
     * LUN offset the real offset (offset value - base value) is returned.
     */
    public static HashMap getLunOffset( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strDirectorIdentficationPort = null;
        // strOldOriginatorPortwwnPort holds the originator whose block is being closed; output
        // keys use it because entries are written on the line that opens the next originator.
        String strOldOriginatorPortwwnPort = null;
        int iPortNumber = 0;
        // Director and port of the originator block being read, and of the block being closed.
        String strBlockDirectorPort = null;
        int iBlockPortNumber = 0;
        String strOldDirectorPort = null;
        int iOldPortNumber = 0;
        String strLunOffset = null;
        String strOffsetValue = null;
        String strBaseValue = null;
        String strDevices = null;
        boolean isDevice = false;
        String strOriginatorPortwwnPort = null;
        boolean newObject = false;

        // Key is director|port|originator WWN|device, value the Integer offset for that device.
        HashMap objDirectorPortAndHBAPortToOffsetDeviceMap = new HashMap();

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            // Director, port, Lun Offset, Offset Value and Base Value lines only update state and
            // continue; the exact label test inside each loop ignores any other colon-separated
            // token on the line.
            if (strLine.startsWith("Director Identification")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Director Identification")) {
                        strDirectorIdentficationPort = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            if (strLine.startsWith("Director Port")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strPort = (objTokens.nextToken()).trim();
                    if (strPort.equals("Director Port")) {
                        iPortNumber = Integer.parseInt((objTokens.nextToken()).trim());
                    }
                }
                continue;
            }

            // No continue here: the same line must fall through to the device and emission checks
            // below, which close the previous originator's block.
            if (strLine.startsWith("Originator Port wwn")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strportWWN = (objTokens.nextToken()).trim();
                    if (strportWWN.equals("Originator Port wwn")) {
                        // The devices collected so far belong to the previous originator port
                        strOldOriginatorPortwwnPort = strOriginatorPortwwnPort;
                        strOriginatorPortwwnPort = (objTokens.nextToken()).trim();
                        strOldDirectorPort = strBlockDirectorPort;
                        iOldPortNumber = iBlockPortNumber;
                        strBlockDirectorPort = strDirectorIdentficationPort;
                        iBlockPortNumber = iPortNumber;
                        newObject = false;
                    }
                }
            }

            if (strLine.startsWith("Lun Offset")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Lun Offset")) {
                        strLunOffset = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            if (strLine.startsWith("Offset Value")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Offset Value")) {
                        strOffsetValue = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            if (strLine.startsWith("Base Value")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Base Value")) {
                        strBaseValue = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            // A Devices line containing None starts no device list, so that block writes nothing.
            if (strLine.startsWith("Devices") && !strLine.contains("None")) {
                isDevice = true;
                int index = strLine.indexOf(":");
                // Keeps the text after the first colon; continuation lines are appended with a
                // space so getDeviceList can split the whole list on spaces.
                strDevices = strLine.substring(index + 1, strLine.length());
                continue;
            }

            // Device lists may continue on the following lines
            if (isDevice && !strLine.startsWith("Originator Port wwn")) {
                strDevices = strDevices + " " + strLine;
            }

            // The next originator line ends the device list and arms emission for the block just
            // finished, with the old originator captured a few steps earlier on this same line.
            if (isDevice && strLine.startsWith("Originator Port wwn")) {
                isDevice = false;
                newObject = true;
            }

            // Entries are written only when the latest Lun Offset value is yes, in any case.
            if (newObject && strLunOffset != null && strLunOffset.equalsIgnoreCase("yes")) {

                ArrayList objSymdeviceList = getDeviceList(strDevices);

                if (objSymdeviceList != null) {
                    for (int i = 0; i < objSymdeviceList.size(); i++) {
                        String strSymdevice = (String) objSymdeviceList.get(i);

                        // Both values are parsed as hex. Example: Offset Value 20 and Base Value
                        // 10 give 32 - 16 = 16 for every device in the list; a null or non-hex
                        // value throws NumberFormatException.
                        int iBaseOffset = Integer.parseInt(strBaseValue, 16);
                        int iOffsetValue = Integer.parseInt(strOffsetValue, 16);
                        int iRealOffset = iOffsetValue - iBaseOffset;

                        String strDirportAndHBAPort = strOldDirectorPort + "|" + iOldPortNumber + "|"
                                + strOldOriginatorPortwwnPort + "|" + strSymdevice;

                        objDirectorPortAndHBAPortToOffsetDeviceMap.put(strDirportAndHBAPort, iRealOffset);
                    }
                }
                newObject = false;
                continue;
            }

            // A Lun Offset of no clears newObject, so nothing is pending for that block.
            if (strLunOffset != null && strLunOffset.equalsIgnoreCase("no")) {
                newObject = false;
            }
        }

        // The last originator block has no following originator line, so it is written here.
        if (isDevice && strLunOffset != null && strLunOffset.equalsIgnoreCase("yes")) {
            ArrayList objSymdeviceList = getDeviceList(strDevices);

            for (int i = 0; i < objSymdeviceList.size(); i++) {
                String strSymdevice = (String) objSymdeviceList.get(i);
                int iRealOffset = Integer.parseInt(strOffsetValue, 16) - Integer.parseInt(strBaseValue, 16);

                String strDirportAndHBAPort = strBlockDirectorPort + "|" + iBlockPortNumber + "|"
                        + strOriginatorPortwwnPort + "|" + strSymdevice;

                objDirectorPortAndHBAPortToOffsetDeviceMap.put(strDirportAndHBAPort, iRealOffset);
            }
        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objDirectorPortAndHBAPortToOffsetDeviceMap;
    }

    /**
     * Expands a space separated list of devices and device ranges into the list of Symmetrix devices.
     */
    public static ArrayList getDeviceList( String strDevices) {

        ArrayList objTotalSymDevList = new ArrayList();

        // Null input gives an empty list. Each space-separated token is expanded by the
        // one-argument getSymDevicesList, so 0010 0020:0021 gives 0010, 0020, 0021.
        if (strDevices != null) {
            StringTokenizer objTokens = new StringTokenizer(strDevices, SPACE);

            while (objTokens.hasMoreTokens()) {
                ArrayList objSymdevlist = getSymDevicesList(objTokens.nextToken());
                objTotalSymDevList.addAll(objSymdevlist);
            }
        }
        return objTotalSymDevList;
    }

    /**
     * Method to map SymmetrixId|Director Identification|Port Number to the array port WWN.
     */
    public static HashMap getDirectorPortToArrayPortWWN( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strDirectorIdentficationPort = null;
        int iPortNumber = 0;
        String strArrayPortWWN = null;
        String strSymmetrixId = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objDirectorPortToArrayPortWWNMap = new HashMap();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            if (strLine.startsWith("Director Identification")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Director Identification")) {
                        strDirectorIdentficationPort = (objTokens.nextToken()).trim();
                    }
                }
            }

            if (strLine.startsWith("Director Port")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strPort = (objTokens.nextToken()).trim();
                    if (strPort.equals("Director Port")) {
                        iPortNumber = Integer.parseInt((objTokens.nextToken()).trim());
                    }
                }
            }

            // The node name is read and discarded; only the port name is stored.
            if (strLine.startsWith("WWN Node Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strWWNNodeName = (objTokens.nextToken()).trim();
                    if (strWWNNodeName.equals("WWN Node Name")) {
                        (objTokens.nextToken()).trim();
                    }
                }
            }

            // The entry is written when the port name line is read, using the director and port
            // parsed before it, so those lines must come first in each block. Example: 000123,
            // FA-7E, port 0 and port name 5006ABCD give 000123|FA-7E|0 -> 5006ABCD.
            if (strLine.startsWith("WWN Port Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strPortWWN = (objTokens.nextToken()).trim();
                    if (strPortWWN.equals("WWN Port Name")) {
                        strArrayPortWWN = (objTokens.nextToken()).trim();

                        String strUniqueDirectorPortKey = strSymmetrixId + "|" + strDirectorIdentficationPort + "|"
                                + iPortNumber;
                        objDirectorPortToArrayPortWWNMap.put(strUniqueDirectorPortKey, strArrayPortWWN);
                    }
                }
            }
        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objDirectorPortToArrayPortWWNMap;
    }

    /**
     * Method to parse the masking views and merge the initiators of the initiator groups into the views. Each view name
     * is returned only once.
     */
    public static ArrayList getEMCSymAccessPath( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        // getMaskingViews reads the whole stream and fills objInitiatorGrpNameToWWNListMap with
        // WWN lists for groups whose names contain an asterisk; reader and aoExec are closed
        // before the views are refined.
        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objInitiatorGrpNameToWWNListMap = new HashMap();
        List<EMCSymViewInfo>  objSymAccessViewList = getMaskingViews(catalogFileIn,objInitiatorGrpNameToWWNListMap);
        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();

        ArrayList objRefinedSymAccessViewList = new ArrayList();

        if (objSymAccessViewList != null) {
            HashMap objViewNameMap = new HashMap();

            // First pass covers views that list initiator groups. Only the first view with a given
            // name is kept; later ones with that name are logged and dropped.
            for (int i = 0; i < objSymAccessViewList.size(); i++) {
                EMC71SymViewInfo objEMC71SymViewInfo = (EMC71SymViewInfo) objSymAccessViewList.get(i);

                String strViewName = objEMC71SymViewInfo.getViewName();
                ArrayList objIGrpList = objEMC71SymViewInfo.getiGroupList();

                if (objIGrpList != null && objIGrpList.size() > 0) {
                    if (!objViewNameMap.containsKey(strViewName)) {
                        com.renvizo.dc.util.LogWriter.log.debug("The view name from IG not null" + strViewName);

                        ArrayList objWWNSumListFromIG = new ArrayList();

                        for (int j = 0; j < objIGrpList.size(); j++) {
                            String strIGrpName = (String) objIGrpList.get(j);

                            // Group names are looked up with a space and an asterisk appended, so
                            // an IG entry hostgrp matches the group stored as hostgrp *.
                            ArrayList objWWNListFromIG = (ArrayList) objInitiatorGrpNameToWWNListMap.get((strIGrpName + " *"));

                            if (objWWNListFromIG != null) {
                                objWWNSumListFromIG.addAll(objWWNListFromIG);
                            }
                        }

                        // Get View WWn Also
                        ArrayList objWWNListFromObj = objEMC71SymViewInfo.getInitiators();
                        objWWNSumListFromIG.addAll(objWWNListFromObj);

                        // The merged list replaces the view's initiators in place, so the returned
                        // objects are the same ones getMaskingViews built.
                        objEMC71SymViewInfo.setInitiators(objWWNSumListFromIG);

                        objRefinedSymAccessViewList.add(objEMC71SymViewInfo);
                        objViewNameMap.put(strViewName, strViewName);

                    } else {
                        com.renvizo.dc.util.LogWriter.log.info("The view name already present in the objViewNameMap" + strViewName);
                    }

                }

            }

            // Views that have no initiator group

            for (int i = 0; i < objSymAccessViewList.size(); i++) {

                // Second pass runs after the first, so a name already kept with groups takes
                // precedence; a view without groups is added only if no view of that name was kept
                // yet.
                EMC71SymViewInfo objEMC71SymViewInfo = (EMC71SymViewInfo) objSymAccessViewList.get(i);
                String strViewName = objEMC71SymViewInfo.getViewName();
                ArrayList objIGrpList = objEMC71SymViewInfo.getiGroupList();

                if ((objIGrpList == null || objIGrpList.size() <= 0)) {

                    com.renvizo.dc.util.LogWriter.log.debug("The view name from IG is null " + strViewName);

                    if (!objViewNameMap.containsKey(strViewName)) {
                        objRefinedSymAccessViewList.add(objEMC71SymViewInfo);
                        objViewNameMap.put(strViewName, strViewName);
                    }

                }

            }

            // The list holds grouped views first, then views without groups, each in output order.
            return objRefinedSymAccessViewList;

        } else {
            return objRefinedSymAccessViewList;
        }

    }

    /**
     * Parses the output of symcfg list and returns the IDs of the local Symmetrix arrays.
     */

    public static ArrayList getAllSymIDs( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        boolean newObject = false;
        String strSymmetrixId = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        ArrayList objStorageArraySymIDList = new ArrayList();

        /**
         * symcfg list Symmetrix ID : 000290101003 (Local) VMAX-1 S/N 2901 Attachment Local Capacity (GBs) Physical
         * 171 107428 Symmetrix ID : 000290101064 VMAX-1 S/N 2901 Attachment Remote Capacity (GBs) Physical 175 150
         */

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            // The header line starting SymmID turns on parsing; every later seven-column line is
            // treated as a data row.
            if (strLine.startsWith("SymmID")) {
                strLine = strLine.trim();
                newObject = true;
                continue;
            }

            if (strLine == null) {
                continue;
            }

            if (newObject) {
                StringTokenizer objInnerTokens = new StringTokenizer(strLine, SPACE);
                // In a seven-column row the ID is column 1 and the attachment column 2; only rows
                // whose attachment is Local, in any case, are returned.
                if (objInnerTokens.countTokens() == 7) {
                    strSymmetrixId = (objInnerTokens.nextToken()).trim();

                    String strLocation = (objInnerTokens.nextToken()).trim();

                    if (strLocation.equalsIgnoreCase("Local")) {
                        objStorageArraySymIDList.add(strSymmetrixId);
                    }
                }

            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objStorageArraySymIDList;
    }

    /**
     * Parses the Symmetrix details (ID, product model, cache size, number of devices, microcode and SYMCLI version)
     * into an EMC6SymStorageArray.
     */

    public static EMC6SymStorageArray getSymStorageArray( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        boolean newObject = false;
        String strSymmetrixId = null;
        String strProductModel = null;
        String strCacheSize = null;
        int iNbrOfDev = 0;
        String strMicroCodeVersion = null;
        String strSymCliVersion = null;

        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
        // One object is always returned; if no device-count line appears it stays as constructed,
        // with none of the setters below called.
        EMC6SymStorageArray objEMC6SymStorageArray = new EMC6SymStorageArray();

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
                continue;
            }

            if (strLine.contains("Product Model")) {
                strProductModel = getTokenValue(strLine);

                com.renvizo.dc.util.LogWriter.log.debug("strProductModel: " + strProductModel);
                continue;
            }

            if (strLine.contains("Cache Size")) {
                strCacheSize = getTokenValue(strLine);

                com.renvizo.dc.util.LogWriter.log.debug("strCacheSize: " + strCacheSize);
                continue;
            }

            // The device-count line triggers population; a non-integer count is logged and leaves
            // the count at 0, and population still goes ahead.
            if (strLine.contains("Number of Configured (Sym) Devices")) {
                String strNbrOfDev = getTokenValue(strLine);
                try {
                    iNbrOfDev = Integer.parseInt(strNbrOfDev);
                } catch (Exception e) {
                    com.renvizo.dc.util.LogWriter.log.warn("Not able to parse the Number of Configured (Sym) Devices "
                            + strNbrOfDev);
                }
                newObject = true;

                com.renvizo.dc.util.LogWriter.log.debug("iNbrOfDev: " + iNbrOfDev);
            }

            if (strLine.contains("Microcode Version (Number)")) {
                strMicroCodeVersion = getTokenValue(strLine);

                com.renvizo.dc.util.LogWriter.log.debug("strMicroCodeVersion: " + strMicroCodeVersion);
            }

            if (strLine.contains("Symmetrix CLI (SYMCLI) Version")) {
                strSymCliVersion = getTokenValue(strLine);

                com.renvizo.dc.util.LogWriter.log.debug("strSymCliVersion: " + strSymCliVersion);
                continue;
            }

            // Population runs on the device-count line itself and then the loop breaks, so only
            // values read before or on that line are used and later lines are never read.
            if (!newObject) {
                continue;
            }

            objEMC6SymStorageArray.setObjectID(strSymmetrixId);
            objEMC6SymStorageArray.setAgentVersion(strSymCliVersion);
            objEMC6SymStorageArray.setControllerVersion(strMicroCodeVersion);
            objEMC6SymStorageArray.setStrSymCache(strCacheSize);
            objEMC6SymStorageArray.setArrayType(strProductModel);
            objEMC6SymStorageArray.setArrayFamily(strProductModel);
            objEMC6SymStorageArray.setNumberOfLUs(iNbrOfDev);
            objEMC6SymStorageArray.setName(strSymmetrixId);

            // The first space-separated word of the cache size must be an integer and is
            // multiplied by 1024; a value of 8192 followed by any unit text gives 8388608.
            if (strCacheSize != null) {
                StringTokenizer objTokens = new StringTokenizer(strCacheSize, " ");
                int iSymCache = Integer.parseInt(objTokens.nextToken());
                long iCacheInKB = (iSymCache * 1024L);
                objEMC6SymStorageArray.setCacheInKB(iCacheInKB);
            }

            objEMC6SymStorageArray.setProductName(strProductModel);
            // Replaces the family set above with one of two fixed names, chosen by whether the
            // model contains the marker in upper or lower case; the model line must have been
            // read, or this throws NullPointerException.
            if (strProductModel.contains("VMAX") || strProductModel.contains("vmax")) {
                objEMC6SymStorageArray.setArrayFamily("Symmetrix VMAX");
            } else {
                objEMC6SymStorageArray.setArrayFamily("Symmetrix DMX");
            }

            strSymmetrixId = null;
            strProductModel = null;
            strCacheSize = null;
            iNbrOfDev = 0;
            strMicroCodeVersion = null;
            strSymCliVersion = null;
            break;

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }

        aoExec.close();
        return objEMC6SymStorageArray;
    }

    /**
     * Returns the value after the (:) symbol in Symmetrix Command outputs
     * 
     * @param strLine
     * @return
     */
    public static String getTokenValue( String strLine) {
        // Returns the second colon-separated token, trimmed: Cache Size : 8192 gives 8192. Text
        // after a second colon is dropped, and a line with no colon makes the second nextToken
        // throw NoSuchElementException.
        StringTokenizer objTokens = new StringTokenizer(strLine, ":");

        objTokens.nextToken();
        return objTokens.nextToken().trim();
    }

    /*
     * Method to map each disk group to its total, free and actual capacity.
     */

    public static HashMap getArrayGroupsToCapacityMap( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {
        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strArrayGroupName = null;
        // Once a group has started, strPreviousGroupName is refreshed from strArrayGroupName at
        // the top of every line, so on a group header it still holds the prior group and on any
        // other line it equals the current one.
        String strPreviousGroupName = null;
        boolean newObject = false;
        long lTotalCapacity = 0;
        long lFreeCapacity = 0;
        long lActualCapacity = 0;
        String strSymmetrixId = null;
        String strCapacities = null;
        String strUniqueArrayGroupName = null;

        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objArrayGroupsToCapacityMap = new HashMap();
        // next marks that a header followed an earlier group, so that group's sums must be written
        // before the new group's disks are added.
        boolean next = false;

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            // This runs before the header is parsed; that order lets the flush below use the name
            // of the group just finished.
            if (newObject) {
                strPreviousGroupName = strArrayGroupName;
            }
            if (strLine.startsWith("Disk Group")) {

                String line = strLine.trim();

                StringTokenizer objTokens = new StringTokenizer(line, ":");

                // Disk Group : 3 yields the name Disk Group 3; a header with no colon keeps the
                // whole trimmed line as the name.
                if (objTokens.countTokens() == 2) {
                    String tok1 = (objTokens.nextToken()).trim();
                    String tok2 = (objTokens.nextToken()).trim();

                    if (tok1.equals("Disk Group")) {

                        strArrayGroupName = tok1 + " " + tok2;

                        if (newObject) {
                            next = true;
                        }
                        newObject = true;
                    }
                }

                // Reached only when the two-token branch did not consume the tokens, since
                // countTokens counts only what remains.
                if (objTokens.countTokens() == 1) {
                    strArrayGroupName = (objTokens.nextToken()).trim();

                    if (newObject) {
                        next = true;
                    }
                    newObject = true;
                }
            }

            // Example: group A's disks sum to 100|40|60; when group B's header arrives, ID|Disk
            // Group A -> 100|40|60 is written and the sums restart at zero for B.
            if (next) {

                strUniqueArrayGroupName = strSymmetrixId + "|" + strPreviousGroupName;

                strCapacities = lTotalCapacity + "|" + lFreeCapacity + "|" + lActualCapacity;

                objArrayGroupsToCapacityMap.put(strUniqueArrayGroupName, strCapacities);

                lTotalCapacity = 0;
                lFreeCapacity = 0;
                lActualCapacity = 0;

                newObject = true;
                next = false;
            }

            // Disk rows start with D and have ten columns; columns 8, 9 and 10 are the disk's
            // total, free and actual capacity, added to the current group, and each must fit an
            // int.
            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

            // D03 0E17 RW 60650 128 82 200640 111540 34452 2 (9829,14A2) 14A3
            if (strLine.startsWith("D") && objTokens.countTokens() == 10) {

                // Disk
                (objTokens.nextToken()).trim();
                // Pt
                (objTokens.nextToken()).trim();
                // Stat
                (objTokens.nextToken()).trim();
                // LogCap
                (objTokens.nextToken()).trim();
                // PhysCap
                (objTokens.nextToken()).trim();
                // %Free
                (objTokens.nextToken()).trim();
                // %Av
                (objTokens.nextToken()).trim();

                long lCapacityOfDisk = Integer.parseInt(objTokens.nextToken().trim());

                long lFreeCapacityOfDisk = Integer.parseInt(objTokens.nextToken().trim());

                long lActualCapacityOfDisk = Integer.parseInt(objTokens.nextToken().trim());

                lTotalCapacity = lTotalCapacity + lCapacityOfDisk;
                lFreeCapacity = lFreeCapacity + lFreeCapacityOfDisk;
                lActualCapacity = lActualCapacity + lActualCapacityOfDisk;

            }
        }

        // corner Cases, where all objects are processed.
        if (newObject) {

            // The last group never sees a following header, so its sums are written here under
            // strPreviousGroupName, which the per-line refresh has already set to the current
            // group.
            strUniqueArrayGroupName = strSymmetrixId + "|" + strPreviousGroupName;

            strCapacities = lTotalCapacity + "|" + lFreeCapacity + "|" + lActualCapacity;

            objArrayGroupsToCapacityMap.put(strUniqueArrayGroupName, strCapacities);

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objArrayGroupsToCapacityMap;

    }

    /*
     * Method to sum the total, free and actual raw capacity of the disks of the array. The capacities are returned as
     * actual|total|free multiplied by 1024, keyed by the Symmetrix ID.
     */
    public static HashMap getTotalAndFreeRawCapaciy( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {
        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strSymmetrixId = null;

        long lTotalCapacity = 0;
        long lFreeCapacity = 0;
        long lOpenTotalCapacity = 0;

        HashMap objStoargeToRawCapacityMap = new HashMap();

        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.startsWith("Symmetrix ID")) {
                strSymmetrixId = getSymmetrixId(strLine);
            }

            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

            // Sums columns 8, 9 and 10 of every ten-column line starting with D across the whole
            // output, whatever group the disk is in.
            if (strLine.startsWith("D") && objTokens.countTokens() == 10) {
                // Skip the first seven columns
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                (objTokens.nextToken()).trim();
                long iTotalCapacity = Integer.parseInt((objTokens.nextToken()).trim());
                long iFreeCapacity = Integer.parseInt((objTokens.nextToken()).trim());
                long iActualCapacity = Integer.parseInt((objTokens.nextToken()).trim());
                lTotalCapacity = lTotalCapacity + iTotalCapacity;
                lFreeCapacity = lFreeCapacity + iFreeCapacity;
                lOpenTotalCapacity = lOpenTotalCapacity + iActualCapacity;
            }

        }

        // The value order is actual|total|free, each multiplied by 1024: total 10, free 4 and
        // actual 6 give 6144|10240|4096. One entry is written under the last ID seen, or under a
        // null key if no ID line appeared.
        String strUniqueCapacityKey = lOpenTotalCapacity * 1024 + "|" + lTotalCapacity * 1024 + "|" + lFreeCapacity * 1024;

        objStoargeToRawCapacityMap.put(strSymmetrixId, strUniqueCapacityKey);

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objStoargeToRawCapacityMap;

    }

    /**
     * Method to get the allocated capacity in KB from the "totals" lines.
     * Output looks like;
     * Total 0 25882 44230 0

     * @param cmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */
    public static long getAllocatedCapacityInKB( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        long iAllocatedCapacityInKB = 0l;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        
        while ((asLine = catalogFileIn.readLine()) != null) {
            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            // Every line containing totals in lower case contributes; columns 3, 4 and 5 are
            // summed and multiplied by 1024 twice. Example: 10, 20 and 0 give 30 × 1048576 =
            // 31457280.
            if (strLine.contains("totals")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

                (objTokens.nextToken()).trim();// Total
                (objTokens.nextToken()).trim();// 0

                // All the below three values are in GB.
                float fMappedStd = Float.parseFloat(objTokens.nextToken().trim()); // 25882
                float fMappedBCV = Float.parseFloat(objTokens.nextToken().trim()); // 44230
                float fPairedBCV = Float.parseFloat(objTokens.nextToken().trim()); // 0

                float fTotalInGB = fMappedStd + fMappedBCV + fPairedBCV;
                float fTotalInKB = fTotalInGB * 1024 * 1024;

                Float objTotalKB = new Float(fTotalInKB);

                // longValue truncates the float product, and several totals lines accumulate;
                // float precision limits exactness for large values.
                iAllocatedCapacityInKB = iAllocatedCapacityInKB + objTotalKB.longValue();
            }
        }
        
        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return iAllocatedCapacityInKB;
    }

    /**
     * Maps each device name to the device parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */
    public static HashMap getAllDevices( final String strCmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        ArrayList objDeviceList = new ArrayList();
        EMC71SymDevice objSymDevice = null;
        HashMap objDeviceToDeviceInfoMap = new HashMap();

        // A failure in getDataFromSymApi is logged and leaves the list empty, so the method
        // returns an empty map instead of throwing.
        try {
            objDeviceList = getDataFromSymApi(strCmd, "Device", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllDevices()", aoExec);
        }

        if (objDeviceList != null) {
            for (int i = 0; i < objDeviceList.size(); i++) {

                objSymDevice = (EMC71SymDevice) objDeviceList.get(i);

                String strDevName = objSymDevice.getDevName();

                // Keyed by device name; a repeated name keeps the later device. The cast requires
                // the Device data type to produce EMC71SymDevice objects.
                objDeviceToDeviceInfoMap.put(strDevName, objSymDevice);
            }
        }
        return objDeviceToDeviceInfoMap;

    }

    /**
     * Returns the masking views parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     */

    public static ArrayList getAllSymViews( final String strCmd,
            final HashMap<String, String> addEnvVars) {
        ArrayList SymViewList = new ArrayList();

        try {
            // The data-type string passed on selects what AllDataParser collects; any failure is
            // logged and an empty list is returned.
            SymViewList = getDataFromSymApi(strCmd, "Masking_View", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllStorageArrays()", aoExec);
        }
        return SymViewList;

    }

    /**
     * Returns the save device pools parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     */
    public static ArrayList getAllSaveDevPools( final String strCmd,
            final HashMap<String, String> addEnvVars) {
        ArrayList SymDevPoolList = new ArrayList();

        try {
            // Same pattern for save device pools: errors are logged and an empty list is returned.
            SymDevPoolList = getDataFromSymApi(strCmd, "SaveDevPool", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllSaveDevPools()", aoExec);
        }
        return SymDevPoolList;

    }

    /**
     * Returns the FAST policies parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     */
    public static ArrayList getAllFASTPolicies( final String strCmd,
            final HashMap<String, String> addEnvVars) {
        ArrayList SymViewList = new ArrayList();

        try {
            // Same pattern for FAST policies: errors are logged and an empty list is returned.
            SymViewList = getDataFromSymApi(strCmd, "Fast_Policy", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getAllFASTPolicies()", aoExec);
        }
        return SymViewList;

    }

    /**
     * Returns the storage tiers parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     */
    public static ArrayList getSymTiers( final String strCmd,
            final HashMap<String, String> addEnvVars) {
        ArrayList SymViewList = new ArrayList();

        try {
            // Same pattern for storage tiers: errors are logged and an empty list is returned.
            SymViewList = getDataFromSymApi(strCmd, "Storage_Tier", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getSymTiers()", aoExec);
        }
        return SymViewList;

    }

    /**
     * Returns the storage groups parsed from the SYMCLI XML output.
     * 
     * @param strCmd
     * @param addEnvVars
     * @return
     */
    public static ArrayList getSymStorageGroups( final String strCmd,
            final HashMap<String, String> addEnvVars) {
        ArrayList SymViewList = new ArrayList();

        try {
            // Same pattern with the SG data type: errors are logged and an empty list is returned.
            SymViewList = getDataFromSymApi(strCmd, "SG", addEnvVars);

        } catch (Exception aoExec) {
            LogWriter.log.error("Caught a error in  getSymStorageGroups()", aoExec);
        }
        return SymViewList;

    }

    /**
     * This method will create the XML content using SYMCLI APIs and parse with SaxHander and return the objects to calling
     * method
     * 
     * @param cmd
     * @param dataType the type of data to parse
     * @param addEnvVars
     * @return
     * @throws Exception
     */
    private static ArrayList getDataFromSymApi( final String cmd,
            final String dataType, final HashMap<String, String> addEnvVars) throws Exception {

        LogWriter.log.info(dataType + " Getting: " + cmd);
        ArrayList data = null;

        try {

            Stopwatch timer1 = new Stopwatch();
            Stopwatch timer2 = new Stopwatch();
            String response = null;

            LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
            
            // Only element 1 of getCmdParts is used: the text after the last path separator, which
            // names the rawdata file for replay or saving.
            String[] strCommand = getCmdParts(cmd);

            // With ValidateUtil.validate at 3 the response is read from that rawdata file instead
            // of running the command.
            if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
                response = readResponseFromFile(strCommand[1]);
            } else {
                response = getResponse(cmd, addEnvVars);
            }

            LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

            // With validate at 2 the live response is saved under the same name, so a later run at
            // 3 replays the identical text.
            if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
                writeResponseToFile(response, strCommand[1]);
            }

            // A null, empty or one-character response counts as no data and yields an empty list
            // without parsing.
            LogWriter.log.info("response.length()--> " + (response == null ? 0 : response.length()));

            // Parse the response
            if ((response != null) && (response.length() > 1)) {

                org.xml.sax.helpers.DefaultHandler poXMLDocHandler = null;

                poXMLDocHandler = new AllDataParser(dataType);

                // Use the default (non-validating) parser

                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                SAXParser xmlParser = null;

                xmlParser = factory.newSAXParser();
                // The response is parsed from its UTF-8 bytes; the handler was built with
                // dataType, and getData is called only after parse has returned.
                xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);

                // Create the return value and return it.
                data = ((AllDataParser) poXMLDocHandler).getData();
            } else {
                data = new ArrayList(0);
            }

        } catch (Exception aoExec) {
            // Errors go on to the caller; the finally block only turns a null result into an empty
            // list on the normal path.
            throw aoExec;
        }

        finally {
            if (data == null) {
                data = new ArrayList(0);
            }
        }
        return data;

    } // end method get

    /**
     * @param strCmd
     * @return
     */
    public static String readResponseFromFile( String strCmd) {
        // Reads rawdata/<name>.out under the home-directory system property, trimming each line
        // and joining them with no separator, the same shape getResponse builds. Any failure,
        // including a missing file, is logged and returns null.
        String strResponse = null;

        String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + strCmd + ".out";

        BufferedReader bReader = null;
        try {
            FileReader reader = new FileReader(filePath);
            bReader = new BufferedReader(reader);

            String asLine = "";
            StringBuffer asStr = new StringBuffer();

            while ((asLine = bReader.readLine()) != null) {
                asStr.append(asLine.trim());
            }
            strResponse = asStr.toString();
            return strResponse;
        } catch (Exception e) {
            com.renvizo.dc.util.LogWriter.log.error("Unable to read response file." + filePath);
            return null;
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Returns a two-element array whose element 1 is everything after the last slash or backslash,
     * whichever comes later, arguments included; element 0 stays null, and null input returns
     * null. Example: C:\tools\bin/cli list -v gives cli list -v.
     */
    public static String[] getCmdParts( String cmdLine) {
        if (cmdLine == null) {
            return null;
        }

        String[] ss = null;
        int idx = cmdLine.lastIndexOf("\\");
        int idx1 = cmdLine.lastIndexOf("/");
        // the last token is after the last slash/ or backslash\\.
        if ((idx != -1) && (idx1 != -1) && (idx > idx1)) {
            ss = new String[2];
            ss[1] = cmdLine.substring(idx + 1);
        }
        else if ((idx != -1) && (idx1 != -1) && (idx1 >= idx)) {
            ss = new String[2];
            ss[1] = cmdLine.substring(idx1 + 1);
        }
        // last token is after the last backslash
        else if (idx != -1) {
            ss = new String[2];
            ss[1] = cmdLine.substring(idx + 1);
        }
        // last token is after the last slash
        // and add 1 to index to discard the / char.
        else if (idx1 != -1) {
            ss = new String[2];
            ss[1] = cmdLine.substring(idx1 + 1);
        }
        // no path separator, the whole command line is the token.
        else {
            ss = new String[2];
            ss[1] = cmdLine;
        }

        return ss;
    }

    /**
     * @param strResponse
     * @param strCmd
     */
    public static void writeResponseToFile( String strResponse,
            String strCmd) {

        // Writes to the same path readResponseFromFile reads, replacing any earlier file; errors
        // are logged and the writer is closed in every case.
        String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + strCmd + ".out";

        PrintWriter pWriter = null;
        try {
            FileWriter writer = new FileWriter(filePath);
            pWriter = new PrintWriter(writer);

            // Write rawdata to file.
            pWriter.print(strResponse);
            pWriter.flush();
            if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
                com.renvizo.dc.util.LogWriter.log.info("RAWFILE: " + filePath);
        } catch (Exception e) {
            com.renvizo.dc.util.LogWriter.log.error("Unable to save response to file." + filePath);

        } finally {
            if (pWriter != null) {
                pWriter.close();
            }
        }
    } // end method

    /**
     * Runs the command and joins its trimmed lines with no separator into one string. Any
     * exception is swallowed and null returned, which getDataFromSymApi treats as an empty result.
     */
    public static String getResponse( String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        // Create CommandExec Object
        String strResult = null;
        CommandExec aoExec = null;
        try {
            aoExec = new CommandExec(addEnvVars);

            // Get merged stderr and stdout stream.
            BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

            String asLine = "";
            StringBuffer asStr = new StringBuffer();

            while ((asLine = catalogFileIn.readLine()) != null) {
                asStr.append(asLine.trim());
            }
            strResult = asStr.toString();
            catalogFileIn.close();

            return strResult;
        } catch (Exception e) {
        } finally {
            if (aoExec != null) {
                aoExec.close();
            }
        }
        return strResult;
    } // end method

    /**
     * Maps strSymId|device to the integer disk-group number found in the device detail output; the
     * ID used is the caller's strSymId, not one read from the output.
     */
    public static HashMap getSymdevicetoArrayGroupMap( final String cmd,
            final String strSymId, final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strSymdeviceName = null;
        String strMetaMember = null;
        long lConfiguredCapacityInKB = 0l;
        long lCapacityOfSymDev = 0l;
        long lTotalCapacityOfSymDev = 0l;
        String strRaidConfiguration = null;
        boolean isMetaHead = false;
        boolean isMetaMemberStarts = false;
        ArrayList objMetaHeadToMemberList = new ArrayList();

        HashMap objSymdevicetoArrayGroupMap = new HashMap();
        String UniqueKey = null;

        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        while ((asLine = catalogFileIn.readLine()) != null) {
            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            if (strLine.contains("Device Symmetrix Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                objTokens.nextToken();
                // The name keeps the leading space left by the colon split, so for a line ending :
                // 0474 the marker built below reads Device : 0474.
                strSymdeviceName = objTokens.nextToken();
                com.renvizo.dc.util.LogWriter.log.debug("strSymdeviceName: " + strSymdeviceName);

            }

            if (strLine.contains("KiloBytes")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                objTokens.nextToken();
                lTotalCapacityOfSymDev = Long.parseLong((objTokens.nextToken()).trim());

                com.renvizo.dc.util.LogWriter.log.debug("iTotalCapacityOfSymDev: " + lTotalCapacityOfSymDev);
                lConfiguredCapacityInKB = lConfiguredCapacityInKB + lTotalCapacityOfSymDev;
                com.renvizo.dc.util.LogWriter.log.debug("iConfiguredCapacityInKB: " + lConfiguredCapacityInKB);
            }

            if (strLine.contains("Device Configuration")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                objTokens.nextToken();
                strRaidConfiguration = objTokens.nextToken();
                if (strRaidConfiguration.contains("Meta Head")) {
                    isMetaHead = true;
                }
            }

            if (strLine.contains("-->") && isMetaHead) {

                StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);
                objTokens.nextToken();
                objTokens.nextToken();
                lCapacityOfSymDev = Long.parseLong((objTokens.nextToken()).trim());

                com.renvizo.dc.util.LogWriter.log.debug("Meta Head strSymdeviceName: -->  " + strSymdeviceName);
                com.renvizo.dc.util.LogWriter.log.debug("iCapacityOfSymDev: " + lCapacityOfSymDev);
                lConfiguredCapacityInKB = lConfiguredCapacityInKB - lTotalCapacityOfSymDev + lCapacityOfSymDev * 1024;
                isMetaHead = false;
                isMetaMemberStarts = true;
            }

            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

            if (isMetaMemberStarts && objTokens.countTokens() > 5) {
                StringTokenizer objMetaMemberTokens = new StringTokenizer(strLine, SPACE);

                strMetaMember = objMetaMemberTokens.nextToken();

                // on case the meta head is also a member of itself store the Symm Device name.
                if (strMetaMember.contains("-->")) {
                    strMetaMember = strSymdeviceName;

                }
                String strUniqueKey = strSymdeviceName + "|" + strMetaMember + "|" + lCapacityOfSymDev;
                objMetaHeadToMemberList.add(strUniqueKey);

            } else {
                isMetaMemberStarts = false;
            }

            String strDeviceName = "Device :" + strSymdeviceName;
            // A line marked (m) or (M), or carrying this device's marker, names a device; its name
            // is the text between the first colon and the first parenthesis.
            if (strLine.contains("(m)") || strLine.contains("(M)") || strLine.contains(strDeviceName)) {

                // Device : 0474 (1207,047C)
                StringTokenizer objDeviceTokens = new StringTokenizer(strLine, ":");
                objDeviceTokens.nextToken();
                String strSymdev = objDeviceTokens.nextToken();
                StringTokenizer objSymTokens = new StringTokenizer(strSymdev, "(");
                strSymdev = (objSymTokens.nextToken()).trim();

                // @par=ATCHFVx8208\554
                strLine = catalogFileIn.readLine();
                // @ident=554
                strLine = catalogFileIn.readLine();
                // @type=ATCHFVx554
                strLine = catalogFileIn.readLine();
                // @cap=1
                strLine = catalogFileIn.readLine();
                // @ removal=5
                strLine = catalogFileIn.readLine();
                // @ config i[i<m[i[m>c>ii]]]>ii]
                strLine = catalogFileIn.readLine();
                // <device No="0474" category="RAID" sym="5" grp="0" id="6"
                // max_er="5" No_ovr="0" />
                StringTokenizer objGroupTokens = new StringTokenizer(strLine, SPACE);

                // Six lines after the device line are skipped and the seventh is split on spaces;
                // its eighth token must be an integer group number, or NumberFormatException ends
                // the method.
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();
                objGroupTokens.nextToken();

                int iGroupNumber = Integer.parseInt(objGroupTokens.nextToken());
                com.renvizo.dc.util.LogWriter.log.debug("The Symdev and correspongding group Number" + strSymdev + ":"
                        + iGroupNumber);

                // A device seen again later overwrites its earlier group number.
                UniqueKey = strSymId + "|" + strSymdev;
                objSymdevicetoArrayGroupMap.put(UniqueKey, iGroupNumber);

            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objSymdevicetoArrayGroupMap;

    }

    /**
     * Method to parse the device details output into logical units. Meta LUNs come first, then standard LUNs and then
     * private LUNs (meta members, save and data devices) with their parent meta head.
     */

    public static ArrayList getLogicalUnitList( final String cmd,
            final String strSymId, final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);

        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        String asLine = null;
        String strSymdeviceName = null;
        String strDeviceWWN = null;
        String strDeviceEmulType = null;
        String strSymmetrixId = null;
        String strDeviceGrp = null;
        String strStrdDeviceSymName = null;
        String strStrRdfType = null;
        String strStrRdfGrpNbr = null;
        String strStrdRmtDeviceName = null;
        String strRemoteSymId = null;
        String strDeviceRdfStatus = null;
        String strRmtDeviceRdfState = null;
        String deviceRdfState = null;
        String rdfPairState = null;
        String rdfmode = null;
        String ParentObjectID = null;
        String strThinPoolName = null;
        String strSavePoolName = null;

        // -1 stands for no group number; it is reset at the start of every device.
        int iGroupNumber = -1;
        long lCapacityOfSymDev = 0;
        String strRaidConfiguration = null;

        boolean isPrivateLun = false;
        boolean isMetaLun = false;

        boolean isObjectCreated = false;
        boolean isNewObject = false;
        boolean isCapacity = false;

        boolean isNewBCVDevice = false;
        boolean isBCVDevice = false;
        boolean isRDFDevice = false;
        boolean isFoundBCV = false;

        String strStrdDeviceName = null;
        String strStrdGrpName = null;
        String strStrdCGGrpname = null;
        String strBCVDeviceName = null;
        String strBCVGrpName = null;
        String strBCVCGGrpName = null;
        String strBCVDeviceStatus = null;
        String strStateOfPair = null;
        String strTimeofLastBCVAction = null;
        String strPercentSplit = null;
        String stateOfBCVMirror = null;

        ArrayList objBCVPairList = null;

        // count is the number of Device Physical Name lines seen: the first opens the first
        // device, and each later one closes the device before it.
        int count = 0;

        // metaMemberToMetaHeadMap maps every device with a WWN line to strSymId|name and supplies
        // parent IDs. objSymdevNoParentListMap maps strSymId|member to its head's name when the
        // head was not yet seen.
        HashMap metaMemberToMetaHeadMap = new HashMap();
        HashMap objSymdevNoParentListMap = new HashMap();
        // Separate lists give the output order: meta LUNs, then standard LUNs, then private LUNs.
        ArrayList metaLunList = new ArrayList();
        ArrayList privateLunList = new ArrayList();
        ArrayList standardLunList = new ArrayList();
        ArrayList objLogicalUnitList = new ArrayList();
        // objectIdMap records standard-LUN object IDs only to log repeats; repeated devices are
        // still added to the list.
        HashMap objectIdMap = new HashMap();
        boolean isLastObject = false;
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
        // Loops until end of input; a null read sets isLastObject, which skips parsing, emits the
        // final device and assembles the result, returning from inside the loop.
        while (true) {

            asLine = catalogFileIn.readLine();

            if (asLine == null) {
                isLastObject = true;
            }

            if (!isLastObject) {

                String strLine = asLine.trim();

                if (asLine.length() == 0) {
                    continue;
                }

                if (strLine.startsWith("Device Physical Name")) {
                    count++;
                }

                // The first device's state is reset here; later devices are reset at their name
                // line instead.
                if (strLine.startsWith("Device Physical Name") && count == 1) {
                    strDeviceWWN = null;
                    iGroupNumber = -1;
                    lCapacityOfSymDev = 0;
                    strRaidConfiguration = null;
                    ParentObjectID = null;
                    isPrivateLun = false;
                    isMetaLun = false;
                    isObjectCreated = false;
                    isNewObject = true;
                    isCapacity = false;
                    objBCVPairList = new ArrayList();
                }

                // Closing the previous device: it is emitted at the bottom of this same pass with
                // all state gathered so far.
                if (strLine.startsWith("Device Physical Name") && count > 1) {
                    isObjectCreated = true;
                }

                // Inside an RDF section the same label names the paired standard device, so reset
                // and name capture apply only while isRDFDevice is false; emission clears
                // isRDFDevice before the next device's name line.
                if (strLine.startsWith("Device Symmetrix Name") && count > 1 && !isRDFDevice) {
                    strDeviceWWN = null;
                    iGroupNumber = -1;
                    lCapacityOfSymDev = 0;
                    strRaidConfiguration = null;
                    ParentObjectID = null;
                    isPrivateLun = false;
                    isMetaLun = false;
                    isObjectCreated = false;
                    isNewObject = true;
                    isCapacity = false;
                    objBCVPairList = new ArrayList();
                }

                // The name is the first space-separated word after the colon, so a value of 01A0
                // followed by other text yields 01A0.
                if (strLine.startsWith("Device Symmetrix Name") && !isRDFDevice) {

                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strSymdeviceName = objTokens.nextToken();
                    strSymdeviceName = strSymdeviceName.trim();
                    StringTokenizer objSymTokens = new StringTokenizer(strSymdeviceName, SPACE);
                    strSymdeviceName = (objSymTokens.nextToken()).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strSymdeviceName: " + strSymdeviceName);
                    continue;
                }

                // A WWN line registers the current device in metaMemberToMetaHeadMap whether or
                // not it has a value; a WWN containing another colon gives more than two tokens
                // and is left null.
                if (strLine.contains("Device WWN")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    if (objTokens.countTokens() == 2) {
                        objTokens.nextToken();
                        strDeviceWWN = (objTokens.nextToken()).trim();
                    }

                    metaMemberToMetaHeadMap.put(strSymdeviceName, (strSymId + "|" + strSymdeviceName));
                    continue;
                }

                // Only the first KiloBytes line after a Device Capacity line is taken as the
                // device's capacity.
                if (strLine.contains("Device Capacity")) {
                    isCapacity = true;
                }

                if (strLine.contains("KiloBytes") && isCapacity) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    lCapacityOfSymDev = Long.parseLong((objTokens.nextToken()).trim());
                    com.renvizo.dc.util.LogWriter.log.debug("iTotalCapacityOfSymDev: " + lCapacityOfSymDev);
                    isCapacity = false;
                    continue;
                }

                if (strLine.contains("Device Emulation Type")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strDeviceEmulType = (objTokens.nextToken()).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strDeviceEmulType: " + strDeviceEmulType);
                    continue;

                }

                // strSymmetrixId is used only in RDF details; names and object IDs use the
                // caller's strSymId.
                if (strLine.startsWith("Symmetrix ID")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strSymmetrixId = (objTokens.nextToken()).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strSymmetrixId: " + strSymmetrixId);
                    continue;
                }

                if (strLine.contains("Device Group Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    String deviceGrpName = (objTokens.nextToken()).trim();
                    if (deviceGrpName.equals("Device Group Name")) {
                        strDeviceGrp = (objTokens.nextToken()).trim();
                        com.renvizo.dc.util.LogWriter.log.debug("strDeviceGrp: " + strDeviceGrp);
                        continue;
                    }
                }

                // This test reads strRaidConfiguration, so it relies on a configuration line
                // having come earlier for the device.
                if (strLine.contains("Save Pool Name")
                        && (strRaidConfiguration.contains("Save") || strRaidConfiguration.contains("VDEV"))) {

                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();

                    strSavePoolName = objTokens.nextToken().trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strSavePoolName: " + strSavePoolName);
                    continue;
                }

                if (strLine.contains("Thin Pool Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strThinPoolName = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strThinPoolName: " + strThinPoolName);
                    continue;
                }

                if (strLine.contains("Device Configuration")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strRaidConfiguration = (objTokens.nextToken()).trim();
                    // The following line is consumed here as well: a save-pool line supplies the
                    // pool name, and anything else is appended to the configuration with no
                    // separator, so RAID-5 followed by (3+1) gives RAID-5(3+1).
                    String strNextLine = (catalogFileIn.readLine()).trim();

                    if (strNextLine != null && !strNextLine.contains("Save Pool Name")) {
                        strRaidConfiguration = strRaidConfiguration + strNextLine.trim();
                    }

                    if (strNextLine != null && strNextLine.contains("Save Pool Name")) {

                        StringTokenizer objTokens1 = new StringTokenizer(strNextLine, ":");
                        objTokens1.nextToken();

                        strSavePoolName = (objTokens1.nextToken()).trim();

                        // Pool names containing Snap keep only the text before the first
                        // parenthesis.
                        if (strSavePoolName != null && strSavePoolName.contains("Snap")) {
                            StringTokenizer objTokens2 = new StringTokenizer(strSavePoolName, "(");
                            strSavePoolName = (objTokens2.nextToken()).trim();
                        }
                        com.renvizo.dc.util.LogWriter.log.debug("strSavePoolName: " + strSavePoolName);

                    }

                    // Meta member, save, data or vault devices are private; a meta head is a meta
                    // LUN; everything else is standard. The tests are substring checks, so their
                    // order decides a configuration that matches several.
                    if (strRaidConfiguration.contains("Meta Member") || strRaidConfiguration.contains("Save")
                            || strRaidConfiguration.contains("Data") || strRaidConfiguration.contains("VAULT")) {
                        isPrivateLun = true;
                        isMetaLun = false;
                        continue;
                    } else if (strRaidConfiguration.contains("Meta Head")) {
                        isPrivateLun = false;
                        isMetaLun = true;
                        continue;
                    } else if (!strRaidConfiguration.contains("Meta Head") && !strRaidConfiguration.contains("Meta Member")) {
                        isPrivateLun = false;
                        isMetaLun = false;

                    }
                }

                // BCV Information syminq

                if (strLine.contains("BCV Pair Information")) {
                    // Opens a BCV pair block; isFoundBCV stays set until emission so the pair list
                    // is attached to the device.
                    isBCVDevice = true;
                    isFoundBCV = true;
                }

                if (isBCVDevice && strLine.startsWith("Standard (STD) Device Symmetrix Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrdDeviceName = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrdDeviceName : " + strStrdDeviceName);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("Standard (STD) Device Group Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrdGrpName = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrdGrpName : " + strStrdGrpName);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("Standard (STD) Composite Group Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrdCGGrpname = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrdCGGrpname : " + strStrdCGGrpname);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("BCV Device Symmetrix Name ")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strBCVDeviceName = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strBCVDeviceName : " + strBCVDeviceName);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("BCV Device Associated Group Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strBCVGrpName = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strBCVGrpName : " + strBCVGrpName);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("BCV Device Associated CG Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strBCVCGGrpName = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strBCVCGGrpName : " + strBCVCGGrpName);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("BCV Device Status")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strBCVDeviceStatus = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strBCVDeviceStatus : " + strBCVDeviceStatus);
                    continue;
                } else if (isBCVDevice
                        && (strLine.startsWith("State of Pair ( STD <=\\=> BCV )")
                                || strLine.startsWith("State of Pair ( STD < \\ > BCV )") || strLine
                                    .startsWith("State of Pair ( STD ====> BCV )"))) {
                    com.renvizo.dc.util.LogWriter.log.debug("strLine State of Pair-->: " + strLine);
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStateOfPair = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStateOfPair : " + strStateOfPair);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("Time of Last BCV Action") && strLine != null) {

                    // The time itself contains colons, so take everything after the first one
                    int startIndex = strLine.indexOf(":");
                    strTimeofLastBCVAction = (strLine.substring(startIndex + 1, strLine.length())).trim();

                    com.renvizo.dc.util.LogWriter.log.debug("strTimeofLastBCVAction : " + strTimeofLastBCVAction);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("State of BCV Mirrors")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    stateOfBCVMirror = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("stateOfBCVMirror: " + stateOfBCVMirror);
                    continue;
                } else if (isBCVDevice && strLine.startsWith("Percent Split")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strPercentSplit = objTokens.nextToken().trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strPercentSplit: " + strPercentSplit);
                    continue;
                }

                // Get Other details for BCVPair Object
                // Check for new BCV Info
                if (isBCVDevice && strLine.contains("Number of Inv. Tracks for BCV Device")) {
                    // The invalid-tracks line closes one pair; the block below runs on this same
                    // line, builds the pair from the collected fields and clears them for a
                    // possible next pair.
                    isNewBCVDevice = true;
                    isBCVDevice = false;
                }

                if (isNewBCVDevice) {
                    EMC6SymBCVPairInfo objEMC6SymBCVPairInfo = new EMC6SymBCVPairInfo();

                    objEMC6SymBCVPairInfo.setStateOfBCVMirror(stateOfBCVMirror);
                    objEMC6SymBCVPairInfo.setStrBCVCGGrpName(strBCVCGGrpName);
                    // Both device names are qualified with the caller's strSymId, giving the same
                    // ID|device form as the LUN object IDs.
                    objEMC6SymBCVPairInfo.setStrBCVDeviceName((strSymId + "|" + strBCVDeviceName));
                    objEMC6SymBCVPairInfo.setStrBCVDeviceStatus(strBCVDeviceStatus);
                    objEMC6SymBCVPairInfo.setStrBCVGrpName(strBCVGrpName);
                    objEMC6SymBCVPairInfo.setStrPercentSplit(strPercentSplit);
                    objEMC6SymBCVPairInfo.setStrStateOfPair(strStateOfPair);
                    objEMC6SymBCVPairInfo.setStrStrdGrpName(strStrdGrpName);
                    objEMC6SymBCVPairInfo.setStrStrdCGGrpname(strStrdCGGrpname);
                    objEMC6SymBCVPairInfo.setStrStrdDeviceName((strSymId + "|" + strStrdDeviceName));
                    objEMC6SymBCVPairInfo.setStrTimeofLastBCVAction(strTimeofLastBCVAction);

                    strStrdDeviceName = null;
                    strStrdGrpName = null;
                    strStrdCGGrpname = null;
                    strBCVDeviceName = null;
                    strBCVGrpName = null;
                    strBCVCGGrpName = null;
                    strBCVDeviceStatus = null;
                    strStateOfPair = null;
                    strTimeofLastBCVAction = null;
                    strPercentSplit = null;
                    stateOfBCVMirror = null;
                    isNewBCVDevice = false;
                    objBCVPairList.add(objEMC6SymBCVPairInfo);
                }

                // RDF Information
                if (strLine.contains("RDF Information")) {
                    // The RDF section lasts until the device is emitted; its labels are read by
                    // the branches below instead of the general ones above.
                    isRDFDevice = true;
                }

                if (isRDFDevice && strLine.startsWith("Device Symmetrix Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrdDeviceSymName = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrdDeviceSymName : " + strStrdDeviceSymName);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("RDF Type")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrRdfType = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrRdfType : " + strStrRdfType);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("RDF (RA) Group Number")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    String strRdfGrpNbr = (objTokens.nextToken()).trim();
                    StringTokenizer objTokens1 = new StringTokenizer(strRdfGrpNbr, SPACE);

                    strStrRdfGrpNbr = (objTokens1.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrRdfGrpNbr : " + strStrRdfGrpNbr);
                    continue;

                } else if (isRDFDevice && strLine.startsWith("Remote Device Symmetrix Name")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strStrdRmtDeviceName = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strStrdRmtDeviceName : " + strStrdRmtDeviceName);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("Remote Symmetrix ID")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    // A remote ID line without a value falls through without continue and leaves
                    // strRemoteSymId unchanged.
                    if (objTokens != null && objTokens.countTokens() >= 2) {
                        objTokens.nextToken();
                        strRemoteSymId = (objTokens.nextToken()).trim();
                        com.renvizo.dc.util.LogWriter.log.debug("strRemoteSymId : " + strRemoteSymId);
                        continue;
                    }
                } else if (isRDFDevice && strLine.startsWith("RDF Mode")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    rdfmode = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("rdfmode : " + rdfmode);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("Device RDF Status")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strDeviceRdfStatus = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strDeviceRdfStatus : " + strDeviceRdfStatus);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("Device RDF State")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    deviceRdfState = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("deviceRdfState : " + deviceRdfState);
                    continue;
                } else if (isRDFDevice && strLine.startsWith("Remote Device RDF State")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    strRmtDeviceRdfState = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("strRmtDeviceRdfState : " + strRmtDeviceRdfState);
                    continue;
                } else if ((isRDFDevice && strLine.startsWith("RDF Pair State ( R1 <-  -> R2 )"))
                        || strLine.startsWith("RDF Pair State ( R1 =====> R2 )")) {
                    StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                    objTokens.nextToken();
                    rdfPairState = (objTokens.nextToken()).trim();
                    com.renvizo.dc.util.LogWriter.log.debug("rdfPairState : " + rdfPairState);
                    continue;
                }

                // Get other attribute for the object

                if (isNewObject) {
                    // Group number from an explicit Disk Group Number line; the device-detail
                    // block further down can overwrite it.
                    if (strLine.contains("Disk Group Number")) {
                        StringTokenizer objTokens = new StringTokenizer(strLine, ":");
                        objTokens.nextToken();
                        iGroupNumber = Integer.parseInt((objTokens.nextToken()).trim());
                    }

                    // For a private LUN, seven lines after the members header are skipped and the
                    // eighth's first token is taken as the meta head. If the head was already seen
                    // its strSymId|head becomes the parent, otherwise the member is queued in
                    // objSymdevNoParentListMap.
                    if (isPrivateLun && strLine.contains("Meta Device Members (")) {

                        // Device Group () Number :0
                        // NONE
                        strLine = catalogFileIn.readLine();
                        // Member
                        strLine = catalogFileIn.readLine();
                        // (
                        strLine = catalogFileIn.readLine();
                        // Symmetrix
                        strLine = catalogFileIn.readLine();
                        // Devices )
                        strLine = catalogFileIn.readLine();
                        // ________________________________________
                        strLine = catalogFileIn.readLine();
                        // Member Symmetrix
                        strLine = catalogFileIn.readLine();
                        // Capacity
                        strLine = catalogFileIn.readLine();

                        // 25 00C3 20965

                        StringTokenizer objDeviceTokens = new StringTokenizer(strLine, SPACE);
                        // Example: a row 25 00C3 20965 takes 25 as the head name for the lookup.
                        String strMetaSymdev = objDeviceTokens.nextToken().trim();

                        ParentObjectID = (String) (metaMemberToMetaHeadMap.get(strMetaSymdev));
                        if (ParentObjectID == null) {
                            objSymdevNoParentListMap.put(strSymId + "|" + strSymdeviceName, strMetaSymdev);
                        }
                    }

                    // Get the group Number

                    String strDeviceName = "Device : " + strSymdeviceName;
                    // Same layout as in getSymdevicetoArrayGroupMap but allows two widths: 9
                    // tokens give token 8, 8 tokens give token 7, and other widths leave the group
                    // number unchanged.
                    if (strLine.contains(strDeviceName)) {
                        // Device : 0474 (1207,047C)
                        StringTokenizer objDeviceTokens = new StringTokenizer(strLine, ":");
                        objDeviceTokens.nextToken();
                        String strSymdev = objDeviceTokens.nextToken();
                        StringTokenizer objSymTokens = new StringTokenizer(strSymdev, "(");
                        strSymdev = (objSymTokens.nextToken()).trim();

                        // @par=ATCHFVx8208\554
                        strLine = catalogFileIn.readLine();
                        // @ident=554
                        strLine = catalogFileIn.readLine();
                        // @type=ATCHFVx554
                        strLine = catalogFileIn.readLine();
                        // @cap=1
                        strLine = catalogFileIn.readLine();
                        // @ removal=5
                        strLine = catalogFileIn.readLine();
                        // @ config i[i<m[i[m>c>ii]]]>ii]
                        strLine = catalogFileIn.readLine();

                        // <device No="0474" category="RAID" sym="5"
                        // grp="0" id="6" max_er="5" No_ovr="0" />
                        StringTokenizer objGroupTokens = new StringTokenizer(strLine, SPACE);

                        if (objGroupTokens.countTokens() == 9) {
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();

                            iGroupNumber = Integer.parseInt(objGroupTokens.nextToken());
                            com.renvizo.dc.util.LogWriter.log.debug("The Symdev and correspongding group Number" + strSymdev
                                    + ":" + iGroupNumber);
                        }

                        if (objGroupTokens.countTokens() == 8) {
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();
                            objGroupTokens.nextToken();

                            iGroupNumber = Integer.parseInt(objGroupTokens.nextToken());
                            com.renvizo.dc.util.LogWriter.log.debug("The Symdev and correspongding group Number" + strSymdev
                                    + ":" + iGroupNumber);
                        }
                    }
                }
            }

            // Emits the device that was just completed, either because the next one began or
            // because input ended.
            if (isObjectCreated || (isLastObject && count > 0)) {

                EMC6SymLogicalUnit objEMC6SymLogicalUnit = new EMC6SymLogicalUnit();
                // Name and object ID are strSymId|device, the same form used for parent IDs and in
                // the no-parent map.
                String strUniqueDeviceName =(strSymId + "|" + strSymdeviceName);
                objEMC6SymLogicalUnit.setName(strUniqueDeviceName.trim());

                objEMC6SymLogicalUnit.setCapacityInKB(lCapacityOfSymDev);
                objEMC6SymLogicalUnit.setObjectID(strUniqueDeviceName);
                objEMC6SymLogicalUnit.setRaidType(strRaidConfiguration);
                objEMC6SymLogicalUnit.setArrayGroup(iGroupNumber);
                objEMC6SymLogicalUnit.setStrSavePoolName(strSavePoolName);
                objEMC6SymLogicalUnit.setStrThinPoolName(strThinPoolName);
                objEMC6SymLogicalUnit.setEmulationType(strDeviceEmulType);
                objEMC6SymLogicalUnit.setDeviceGroup(strDeviceGrp);
                objEMC6SymLogicalUnit.setWWN(strDeviceWWN);

                if (isFoundBCV) {
                    objEMC6SymLogicalUnit.setObjBCVPairInfoList(objBCVPairList);
                    // The first pair supplies the device's mirror state and pair state; all pairs
                    // stay on the attached list.
                    if (objBCVPairList != null && objBCVPairList.size() > 0) {
                        EMCSymBCVPairInfo emcSymBCVPairInfo = (EMCSymBCVPairInfo) objBCVPairList.get(0);
                        objEMC6SymLogicalUnit.setStateofMirror(emcSymBCVPairInfo.getStateOfBCVMirror());
                        objEMC6SymLogicalUnit.setStateOfPair(emcSymBCVPairInfo.getStrStateOfPair());

                    }

                }

                if (isRDFDevice) {
                    objEMC6SymLogicalUnit.setRdfMode(rdfmode);
                    objEMC6SymLogicalUnit.setRdfPairState(rdfPairState);
                    objEMC6SymLogicalUnit.setDeviceRdfState(deviceRdfState);
                    objEMC6SymLogicalUnit.setStrDeviceName((strSymId + "|" + strStrdDeviceSymName));
                    objEMC6SymLogicalUnit.setStrDeviceRdfStatus(strDeviceRdfStatus);
                    objEMC6SymLogicalUnit.setStrRdfType(strStrRdfType);
                    // The remote name is qualified with the remote ID, which is the text null when
                    // no remote ID line was read.
                    objEMC6SymLogicalUnit.setStrRmtDeviceName((strRemoteSymId + "|" + strStrdRmtDeviceName));
                    objEMC6SymLogicalUnit.setStrRmtDeviceRdfState(strRmtDeviceRdfState);
                    objEMC6SymLogicalUnit.setStrRmtSymId(strRemoteSymId);
                    objEMC6SymLogicalUnit.setStrSymmetrixId(strSymmetrixId);

                    try {
                        // A missing or non-numeric RDF group number is stored as -1.
                        objEMC6SymLogicalUnit.setRdfGrpNbr(Integer.parseInt(strStrRdfGrpNbr));
                    } catch (Exception e) {
                        objEMC6SymLogicalUnit.setRdfGrpNbr(-1);

                    }
                }

                // The device name is parsed as hex for the device number, so 01A0 gives 416;
                // private LUNs overwrite it with -1 below.
                int devnbr = Integer.parseInt(strSymdeviceName, 16);
                objEMC6SymLogicalUnit.setDevNum(devnbr);

                // Meta LUNs have their array group set to -1, whatever was parsed.
                if (!isPrivateLun && isMetaLun) {
                    objEMC6SymLogicalUnit.setMetaLun("Y");
                    objEMC6SymLogicalUnit.setPrivateLun("N");
                    objEMC6SymLogicalUnit.setArrayGroup(-1);
                    metaLunList.add(objEMC6SymLogicalUnit);
                }

                if (isPrivateLun && !isMetaLun) {
                    objEMC6SymLogicalUnit.setMetaLun("N");
                    objEMC6SymLogicalUnit.setPrivateLun("Y");
                    objEMC6SymLogicalUnit.setDevNum(-1);
                    objEMC6SymLogicalUnit.setParentObjectID(ParentObjectID);
                    privateLunList.add(objEMC6SymLogicalUnit);
                }

                if (!isPrivateLun && !isMetaLun) {
                    objEMC6SymLogicalUnit.setMetaLun("N");
                    objEMC6SymLogicalUnit.setPrivateLun("N");
                    com.renvizo.dc.util.LogWriter.log.debug("objEMC6SymLogicalUnit" + objEMC6SymLogicalUnit);
                    String objectid = objEMC6SymLogicalUnit.getObjectID();
                    if (!objectIdMap.containsKey(objectid)) {
                        objectIdMap.put(objectid, objectid);
                    } else {
                        com.renvizo.dc.util.LogWriter.log.debug("already there ---> "
                                + objEMC6SymLogicalUnit);
                        com.renvizo.dc.util.LogWriter.log.debug("already there");

                    }
                    com.renvizo.dc.util.LogWriter.log.debug("objectIdMap.size" + objectIdMap.size());
                    standardLunList.add(objEMC6SymLogicalUnit);
                }

                // Per-device state is cleared after each emission; emulation type and
                // strSymmetrixId are not, so a device whose own lines omit them inherits the
                // previous device's values.
                isObjectCreated = false;
                isNewObject = false;
                isPrivateLun = false;
                isMetaLun = false;
                stateOfBCVMirror = null;
                rdfmode = null;
                rdfPairState = null;
                deviceRdfState = null;
                isRDFDevice = false;
                isBCVDevice = false;
                isFoundBCV = false;
                strRemoteSymId = null;
                strDeviceGrp = null;
                strStrdRmtDeviceName = null;
                strStrRdfGrpNbr = null;
                strStrRdfType = null;
                strStrdDeviceSymName = null;
                strDeviceRdfStatus = null;
                strRmtDeviceRdfState = null;
                objBCVPairList = null;
                strSymdeviceName = null;
                strThinPoolName = null;
                strSavePoolName = null;
            }

            if (isLastObject) {

                if (catalogFileIn != null) {
                    catalogFileIn.close();
                }
                aoExec.close();

                ArrayList objRefinedPrivateLunList = new ArrayList();

                // Private LUNs queued without a parent now look up their head in
                // metaMemberToMetaHeadMap, which holds the whole output, so members listed before
                // their head still get strSymId|head.
                if (objSymdevNoParentListMap != null && objSymdevNoParentListMap.size() > 0) {

                    for (int i = 0; i < privateLunList.size(); i++) {

                        EMC6SymLogicalUnit objEMC6RefSymLogicalUnit = (EMC6SymLogicalUnit) privateLunList.get(i);
                        String strParentObjectID = objEMC6RefSymLogicalUnit.getParentObjectID();

                        if (strParentObjectID == null) {
                            String strDeviceName = objEMC6RefSymLogicalUnit.getName();

                            String strMetaDevice = (String) objSymdevNoParentListMap.get(strDeviceName);

                            String strMetaDeviceWWN = (String) metaMemberToMetaHeadMap.get(strMetaDevice);
                            objEMC6RefSymLogicalUnit.setParentObjectID(strMetaDeviceWWN);

                            objRefinedPrivateLunList.add(objEMC6RefSymLogicalUnit);

                        } else {
                            objRefinedPrivateLunList.add(objEMC6RefSymLogicalUnit);
                        }

                    }

                } else {
                    objRefinedPrivateLunList.addAll(privateLunList);
                }

                objLogicalUnitList.addAll(metaLunList);
                objLogicalUnitList.addAll(standardLunList);
                objLogicalUnitList.addAll(objRefinedPrivateLunList);

                return objLogicalUnitList;
            }

        }
    }

    /**
     * True when the RAID type starts with BCV or RDF, case-sensitive; null input throws
     * NullPointerException.
     */
    public static boolean isBcvorRdf( String raidtype) {
        boolean isBcvorRdf = false;

        if (raidtype.startsWith("BCV") || raidtype.startsWith("RDF")) {
            isBcvorRdf = true;
        }
        return isBcvorRdf;
    }

    /**
     * True for TDEV in any case, or any value starting with upper-case TDEV: TDEV+R1 matches,
     * tdev+r1 does not.
     */
    public static boolean isTdev( String raidtype) {
        boolean isTdev = false;

        if (raidtype.equalsIgnoreCase("TDEV") || raidtype.startsWith("TDEV")) {
            isTdev = true;
        }
        return isTdev;
    }

    /**
     * Groups head|member|capacity strings by head, keeping input order: 0100|0101|2048 and
     * 0100|0102|2048 give 0100 -> [0101|2048, 0102|2048]. The capacity must parse as a long, and
     * each entry needs all three parts.
     */
    public static HashMap getMetaHeadToMetaMemberMap( ArrayList objMetaHeadToMemberList) {

        HashMap objMetaHeadToMetaMemberMap = new HashMap();

        for (int i = 0; i < objMetaHeadToMemberList.size(); i++) {
            ArrayList MetaMemberList = null;

            String strSymdevfromlist = (String) objMetaHeadToMemberList.get(i);
            StringTokenizer objDeviceTokens = new StringTokenizer(strSymdevfromlist, "|");
            String strMetaHead = (objDeviceTokens.nextToken()).trim();
            String strMetaMember = (objDeviceTokens.nextToken()).trim();
            long lCapacityOfMember = Long.parseLong((objDeviceTokens.nextToken()).trim());
            String strMetaMemberwithCapacity = strMetaMember + "|" + lCapacityOfMember;

            if (objMetaHeadToMetaMemberMap.containsKey(strMetaHead)) {

                MetaMemberList = (ArrayList) objMetaHeadToMetaMemberMap.get(strMetaHead);
                MetaMemberList.add(strMetaMemberwithCapacity);
                objMetaHeadToMetaMemberMap.put(strMetaHead, MetaMemberList);

            } else {
                MetaMemberList = new ArrayList();
                MetaMemberList.add(strMetaMemberwithCapacity);
                objMetaHeadToMetaMemberMap.put(strMetaHead, MetaMemberList);

            }

        }
        return objMetaHeadToMetaMemberMap;
    }

    /**
     * This method gets the Symmetrix Devices that are not FBA mapped to any FA ports
     * 
     * @param cmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */

    public static HashMap getNotMappedFBASymDevice( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        HashMap objMappedFBASymDevice = new HashMap();
        String asLine = null;
        // parse turns on at the column header containing Sym, two spaces and Physical, and never
        // turns off.
        boolean parse = false;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        /*
         * Command used ========================================================================================= # SYMCLI
         * listing of (FA-3BA-UNMAPPED-SYM), (FA-3BB-UNMAPPED-SYM), (FA-5BA-UNMAPPED-SYM), (FA-6BA-UNMAPPED-SYM),
         * (FA-5CD-UNMAPPED-SYM), (FA-16AB-UNMAPPED-SYM), (FA-16AA-UNMAPPED-SYM), (FA-3AC-UNMAPPED-SYM),
         * (FA-3AB-UNMAPPED-SYM), (FA-16BB-UNMAPPED-SYM), (FA-16BA-UNMAPPED-SYM), (RF-16g-UNMAPPED-SYM) # v6.2.6.0 symcfg
         * listing -identifier 0238 -address 38 Symmetrix ID : 000194701460 (Local) Sym Physical
         * Config Attribute SA :P DA :IT Hyper Type Name Cap (Trks)
         * ----- -------------------- ----------- -------- --- ---------------- -------- ------------
         * 0238 Not Mapped N/A N/A RAID-10 (4+4) Mir 5d:19 16A:55 10,2 DATA 20 68310 # v6.2.6.0 symcfg listing -identifier
         * 0239 -address 38 Symmetrix ID : 000194701460 (Local) Sym Physical Config Attribute SA :P DA :IT Hyper Type Name
         * Cap (Trks) ----- -------------------- ----------- -------- --- ---------------- -------- ------------ 0239 Not
         * Mapped N/A N/A RAID-10 (4+4) Mir 5d:23 16A:55 10,2 DATA 20 68310 # v6.2.6.0 symcfg listing -identifier 023A
         * -address 38 Symmetrix ID : 000194701460 (Local) Sym Physical Config Attribute SA :P DA :IT Hyper Type Name Cap
         * (Trks) ----- -------------------- ----------- -------- --- ---------------- -------- ------------ 023A Not
         * Mapped N/A N/A RAID-10 (4+4) Mir 5d:21 16A:55 10,2 DATA 20 68310
         * # ========================================================================================= # v6.2.6.0 symcfg listing -identifier 0238 -address 38
         * Symmetrix ID : 000194701460 (Local) Sym Physical Config Attribute SA :P DA :IT Hyper Type Name Cap (Trks) ----- --------------------
         * ----------- -------- --- ---------------- -------- ------------ 0238 Unmapped N/A N/A RAID-10 (4+4) Mir 5d:19 16A:55 10,2 DATA 20 68310
         * 0238 Not Mapped N/A N/A RAID-10 (4+4) Mir 5d:19 1CA:63 10,10 DATA 20 68310 0238 Unmapped N/A N/A RAID-10 (4+4) Mir 5d:19 1CA:63 10,15 DATA 20
         * 68310 0238 Not Mapped N/A N/A RAID-10 (4+4) Mir 5d:19 1FA:31 10,2 DATA 20 68310 0238 Unmapped N/A N/A RAID-10 (4+4) Mir 5d:19 1FA:31 10,1 DATA 20
         * 68310 # v6.2.6.0 symcfg list -unmapped -identifier 0080 -address 38 Symmetrix ID : 000187441813 (Local) Sym Physical Config Attribute SA :P DA :IT
         * Hyper Type Name Cap (Trks) ----- -------------------- ----------- -------- --- ---------------- -------- ------------ 0080 Unmapped N/A N/A
         * RAID-10 (3+3) Mir 1a:03 7b:1E 0,2 DATA 50 269892 0081 Unmapped N/A N/A RAID-10 (3+3) Mir 1a:08 7b:1E 0,2 DATA 50 269892
         */

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            if (strLine.contains("Sym  Physical")) {
                parse = true;
                continue;
            }

            if (parse) {

                StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

                // Rows with more than seven tokens are devices; the first token is both key and
                // value, so a device repeated on several rows appears once.
                if (objTokens.countTokens() > 7) {
                    String strSymDevice = (objTokens.nextToken()).trim();
                    objMappedFBASymDevice.put(strSymDevice, strSymDevice);
                }
            }
        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objMappedFBASymDevice;

    }

    /**
     * This method gets the Symmetrix Devices that are not CKD mapped to any FA ports
     * 
     * @param cmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */

    public static HashMap getNotMappedCKDSymDevice( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        HashMap objMappedCKDSymDevice = new HashMap();
        String asLine = null;
        boolean parse = false;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        /*
         * Command used ========================================================================================= # SYMCLI
         * listing of (FA-7AB-UNMAPPED-CKD), (FA-8AB-UNMAPPED-CKD), (FA-7BB-UNMAPPED-CKD), (FA-8BB-UNMAPPED-CKD),
         * (FA-7BA-UNMAPPED-CKD), (FA-8BA-UNMAPPED-CKD), (FA-7CA-UNMAPPED-CKD), (FA-8CA-UNMAPPED-CKD),
         * (FA-7CB-UNMAPPED-CKD), (FA-8CB-UNMAPPED-CKD), (FA-7DB-UNMAPPED-CKD), (FA-8DB-UNMAPPED-CKD),
         * (FA-7DA-UNMAPPED-CKD), (FA-8DA-UNMAPPED-CKD), (FA-7AA-UNMAPPED-CKD), (FA-8AA-UNMAPPED-CKD)
         * v6.2.6.0 symcfg listing -identifier 0739 -address 38 Symmetrix ID : 000194700289 (Local) Sym Physical Config
         * Attribute P DA Hyper Type Name Cap (Trks) ----- -------------------- ----------- ------------ --- ---------------- -------- ------------ 0739 Not
         * Mapped N/A N/A RAID-10 (4+4) Mir 1C 10,30 DATA 10 21954 0739 Not Mapped N/A N/A RAID-10 (4+4) Mir 2C 10,30 DATA 10 21954 0739 Not Mapped N/A N/A
         * RAID-10 (4+4) Mir 3C 12,30 DATA 10 21954 0739 Not Mapped N/A N/A RAID-10 (4+4) Mir 4C 9,30 DATA 10 21954
         */
        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }
            // Same header and row rules as getNotMappedFBASymDevice, applied to this command's
            // listing.
            if (strLine.contains("Sym  Physical")) {
                parse = true;
                continue;
            }

            if (parse) {
                StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);

                if (objTokens.countTokens() > 7) {

                    String strSymDevice = (objTokens.nextToken()).trim();
                    objMappedCKDSymDevice.put(strSymDevice, strSymDevice);
                }
            }

        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objMappedCKDSymDevice;

    }

    /**
     * This method gets the Symmetrix Devices that are mapped but not masked
     * 
     * @param cmd
     * @param addEnvVars
     * @return
     * @throws Exception
     */

    public static HashMap getMappedButNotMaskedSymDevice( final String cmd,
            final HashMap<String, String> addEnvVars) throws Exception {
        CommandExec aoExec = new CommandExec(addEnvVars);
        // listing of (FA-3BB-MAPPED-NOT-MASKED), (FA-6CA-MAPPED-NOT-MASKED), (FA-6DB-MAPPED-NOT-MASKED),
        // (FA-3CA-MAPPED-NOT-MASKED), (FA-3DB-MAPPED-NOT-MASKED), (FA-4AC-MAPPED-NOT-MASKED),
        // (FA-4AB-MAPPED-NOT-MASKED), (FA-4AA-MAPPED-NOT-MASKED), (FA-4BA-MAPPED-NOT-MASKED),
        // (FA-5CA-MAPPED-NOT-MASKED), (FA-5DB-MAPPED-NOT-MASKED), (FA-6BB-MAPPED-NOT-MASKED),
        // (FA-6BA-MAPPED-NOT-MASKED), (FA-6DA-MAPPED-NOT-MASKED), (FA-4BB-MAPPED-NOT-MASKED),
        // (FA-4CB-MAPPED-NOT-MASKED), (FA-4DA-MAPPED-NOT-MASKED), (FA-5AC-MAPPED-NOT-MASKED),
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);

        HashMap objMappedButNotMaskedSymDevice = new HashMap();
        String asLine = null;

        // Accept raw data if running in development mode.
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        /*
         * Command used ========================================================================================= # symcfg list -identifier # 1CE -address # 3E -mapped -nomaskdb -nobrief Symmetrix ID : 000190102597 (Local) Sym Physical Config Attribute P DA Hyper Type Name Cap
         * (Trks) 00D6 00D6 Not Mapped N/A N/A RAID-10 (2+2) Mir D 10,8 DATA 10 52578 00D7 00D7 Not Mapped N/A N/A RAID-10 (2+2) Mir D 11,8 DATA 10 52578 00D8
         * 00D8 Not Mapped N/A N/A RAID-10 (2+2) Mir D 10,10 DATA 10 52578 00D9 00D9 Not Mapped N/A N/A RAID-10 (2+2) Mir D 11,10 DATA 10 52578 00DA 00DA Not Mapped
         * N/A N/A RAID-10 (2+2) Mir D 10,9 DATA 10 52578 00DB 00DB Not Mapped N/A N/A RAID-10 (2+2) Mir D 11,9 DATA 10 52578 00DC 00DC Not Mapped N/A N/A RAID-10
         * (2+2) Mir D 10,11 DATA 10 52578
         */

        while ((asLine = catalogFileIn.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);
            // Any line with exactly one token is a device name, left-padded with zeros to four
            // characters: D6 gives 00D6, while longer names are kept as they are.
            if (objTokens.countTokens() == 1) {

                String strSymDevice = (objTokens.nextToken()).trim();

                if (strSymDevice.length() == 1) {
                    strSymDevice = "000" + strSymDevice;

                }
                if (strSymDevice.length() == 2) {
                    strSymDevice = "00" + strSymDevice;

                }

                if (strSymDevice.length() == 3) {
                    strSymDevice = "0" + strSymDevice;

                }
                objMappedButNotMaskedSymDevice.put(strSymDevice, strSymDevice);
            }
        }

        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();
        return objMappedButNotMaskedSymDevice;

    }

    

    /**
     * Maps column 1 to column 4 of every four-column row after the header containing Device Name,
     * splitting on runs of whitespace. Any exception is logged and the entries gathered so far are
     * returned.
     */
    public static Map getLogicalUnitDeviceName( final String cmd,
            final HashMap<String, String> addEnvVars) {
    	
    	Map<String,String> mLogicalUnitDevName = new HashMap<String,String>();
    	
        CommandExec aoExec = null;
        BufferedReader catalogFileIn = null;
        try {
            aoExec = new CommandExec(addEnvVars);
            catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);
            String asLine = null;
            catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
            boolean parse  = false;
            while ((asLine = catalogFileIn.readLine()) != null) {
            	String strLine = asLine.trim();
            	
            	if(strLine.length() == 0){
            		continue;
            	}
            	
            	if(strLine.contains("Device Name")){
            		parse  = true;
            		continue;
            	}
            	
            	if(parse){
            		String[] tokens = strLine.split("\\s+");
            		
            		if( tokens != null && tokens.length == 4 ){
            			mLogicalUnitDevName.put(tokens[0],tokens[3]);
            		}
            	}
            	
            }
            
        } catch (Exception ex) {
        	// Intentionally swallow.
        	LogWriter.log.error("Caught an exception during execution of getLogicalUnitDeviceName ", ex);
        } finally {
            try {
                if (catalogFileIn != null) {
                    catalogFileIn.close();
                }
                if (aoExec != null) {
                    aoExec.close();
                }
            } catch (Exception ex) {
                LogWriter.log.error("Caught an exception while closing the command output ", ex);
            }
        }
        return mLogicalUnitDevName;
    }
    
    

    /**
     * Method description
     * 
     * @param args
     * 
     * @throws Exception
     */
    public static void main( String[] args) throws Exception {
        // Runs getLunOffset on a fixed command line with a null environment map and prints the
        // resulting map.
        EMC6SymParserUtil util = new EMC6SymParserUtil();
        String cmd = "C:\\Progra~1\\EMC\\SYMCLI\\bin\\symmaskdb -sid 00123456 database list -v";

        HashMap unallocatedLun = getLunOffset(cmd, null);

        System.out.println("the storage group map" + unallocatedLun);

    }

    

    
    /**
     * Same refinement as the two-argument getEMCSymAccessPath, except that a view without groups
     * whose name was already kept has its device list stored in the caller's
     * viewNameToDevicesMapping instead of being dropped.
     */
    public static ArrayList getEMCSymAccessPath( final String cmd,
            final HashMap<String, String> addEnvVars,Map<String,List> viewNameToDevicesMapping) throws Exception {

        CommandExec aoExec = new CommandExec(addEnvVars);
        BufferedReader catalogFileIn = aoExec.getBufferedReaderFromLocal(cmd);
        catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);

        HashMap objInitiatorGrpNameToWWNListMap = new HashMap();
        List<EMCSymViewInfo>  objSymAccessViewList = getMaskingViews(catalogFileIn,objInitiatorGrpNameToWWNListMap);
        if (catalogFileIn != null) {
            catalogFileIn.close();
        }
        aoExec.close();

        ArrayList objRefinedSymAccessViewList = new ArrayList();

        if (objSymAccessViewList != null) {
            HashMap objViewNameMap = new HashMap();

            for (int i = 0; i < objSymAccessViewList.size(); i++) {
                EMC71SymViewInfo objEMC71SymViewInfo = (EMC71SymViewInfo) objSymAccessViewList.get(i);

                String strViewName = objEMC71SymViewInfo.getViewName();
                ArrayList objIGrpList = objEMC71SymViewInfo.getiGroupList();

                if (objIGrpList != null && objIGrpList.size() > 0) {
                    if (!objViewNameMap.containsKey(strViewName)) {
                        com.renvizo.dc.util.LogWriter.log.debug("The view name from IG not null" + strViewName);

                        ArrayList objWWNSumListFromIG = new ArrayList();

                        for (int j = 0; j < objIGrpList.size(); j++) {
                            String strIGrpName = (String) objIGrpList.get(j);

                            ArrayList objWWNListFromIG = (ArrayList) objInitiatorGrpNameToWWNListMap.get((strIGrpName + " *"));

                            if (objWWNListFromIG != null) {
                                objWWNSumListFromIG.addAll(objWWNListFromIG);
                            }

                        }

                        // Get View WWn Also
                        ArrayList objWWNListFromObj = objEMC71SymViewInfo.getInitiators();
                        objWWNSumListFromIG.addAll(objWWNListFromObj);

                        objEMC71SymViewInfo.setInitiators(objWWNSumListFromIG);

                        objRefinedSymAccessViewList.add(objEMC71SymViewInfo);
                        objViewNameMap.put(strViewName, strViewName);

                    } else {
                        com.renvizo.dc.util.LogWriter.log.debug("The view name already present in the objViewNameMap" + strViewName);
                    }

                }

            }

            // Views that have no initiator group; the devices of repeated view names are kept in
            // viewNameToDevicesMapping.

            for (int i = 0; i < objSymAccessViewList.size(); i++) {

                EMC71SymViewInfo objEMC71SymViewInfo = (EMC71SymViewInfo) objSymAccessViewList.get(i);
                String strViewName = objEMC71SymViewInfo.getViewName();
                ArrayList objIGrpList = objEMC71SymViewInfo.getiGroupList();

                if ((objIGrpList == null || objIGrpList.size() <= 0)) {

                    com.renvizo.dc.util.LogWriter.log.debug("The view name from IG is null " + strViewName);

                    if (!objViewNameMap.containsKey(strViewName)) {
                        objRefinedSymAccessViewList.add(objEMC71SymViewInfo);
                        objViewNameMap.put(strViewName, strViewName);

                    }else{
                    	// The key is the view name, a fixed marker and the view's list index i, so
                    	// repeats of one name get distinct keys; the view at index 2 is stored as
                    	// name + marker + 2.
                    	viewNameToDevicesMapping.put(objEMC71SymViewInfo.getViewName()+"_AZBYCXDWEV" + i, objEMC71SymViewInfo.getDevice());
                    }

                }

            }

            return objRefinedSymAccessViewList;

        } else {
            return objRefinedSymAccessViewList;
        }

    }


    /**
     * This method collects masking views along with initiator groups details, such as initiators and external iGroup
     * member. Initiator groups whose name contains "*" are stored in objInitiatorGrpNameToWWNListMap with their WWNs.
     * 
     * @param reader
     * @param objInitiatorGrpNameToWWNListMap
     * @return
     * @throws IOException
     */

    public static List<EMCSymViewInfo>  getMaskingViews( BufferedReader reader, HashMap objInitiatorGrpNameToWWNListMap) throws IOException {

        String asLine = null;
        String strInitiatorGroupName = null;

        // Flags mark the current section: isHostInit from Host Initiators to Port Group Name,
        // isDirectorIdent from Director Identification to Storage Group Name, isSymDev from a
        // device header to Total Capacity.
        boolean isNewObject = false;
        boolean isHostInit = false;
        boolean isSymDev = false;
        boolean isDirectorIdent = false;

        ArrayList objWWNList = null;
        ArrayList objIGList = null;
        ArrayList objArrayWWNList = null;
        List<String> objSymdevList = null;

        String strPortGrpname = null;
        String strStrGrpname = null;
        String strMaskingViewName = null;

        // One view is added per Total Capacity line, in output order.
        List<EMCSymViewInfo>  objSymAccessViewList = new ArrayList<EMCSymViewInfo>();
        String currentSymDev = null;

        while ((asLine = reader.readLine()) != null) {

            String strLine = asLine.trim();
            if (asLine.length() == 0) {
                continue;
            }

            // The label is compared exactly after the colon split, so a view name containing a
            // colon keeps only its first part.
            if (strLine.startsWith("Masking View Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Masking View Name")) {
                        strMaskingViewName = (objTokens.nextToken()).trim();
                    }
                }
                continue;

            }

            if (strLine.startsWith("Initiator Group Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strDirector = (objTokens.nextToken()).trim();
                    if (strDirector.equals("Initiator Group Name")) {
                        strInitiatorGroupName = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            // New WWN and IG lists start here; WWN- or IG-style lines outside this section are
            // ignored.
            if (strLine.startsWith("Host Initiators")) {
                isHostInit = true;
                objWWNList = new ArrayList();
                objIGList = new ArrayList();
                continue;
            }

            // The label is matched with two spaces before the colon, as the output pads it.
            if (strLine.startsWith("WWN  :") && isHostInit) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strWWN = (objTokens.nextToken()).trim();
                    if (strWWN.equals("WWN")) {
                        String strInitWWN = (objTokens.nextToken()).trim();

                        // An aliased WWN keeps only the text before the first bracket.
                        if (strInitWWN.contains("alias") || strInitWWN.contains("Alias")) {
                            StringTokenizer objWWNTokens = new StringTokenizer(strInitWWN, "[");
                            String strHbaPortWWN = (objWWNTokens.nextToken()).trim();
                            objWWNList.add(strHbaPortWWN);
                        } else {
                            objWWNList.add(strInitWWN);
                        }
                    }
                }
                continue;
            }

            if (strLine.startsWith("IG   :") && isHostInit) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strIG = (objTokens.nextToken()).trim();
                    if (strIG.equals("IG")) {
                        String strIGName = (objTokens.nextToken()).trim();
                        objIGList.add(strIGName);
                    }
                }
                continue;
            }

            if (strLine.startsWith("Port Group Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strPortWWN = (objTokens.nextToken()).trim();
                    if (strPortWWN.equals("Port Group Name")) {
                        isHostInit = false;

                        // Only groups whose name contains an asterisk are stored, keyed by the
                        // full name, which is the form getEMCSymAccessPath looks up as name +
                        // space + asterisk.
                        if (strInitiatorGroupName != null && strInitiatorGroupName.contains("*")) {
                            objInitiatorGrpNameToWWNListMap.put(strInitiatorGroupName, objWWNList);
                        }
                        
                        strPortGrpname = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }

            // Director Identification Name
            if (strLine.startsWith("Director Identification")) {
                // Starts a new port list; every following line beginning FA is stored whole until
                // Storage Group Name ends the section.
                isDirectorIdent = true;
                objArrayWWNList = new ArrayList();

            }

            if (strLine.startsWith("FA") && isDirectorIdent) {
                objArrayWWNList.add(strLine.trim());
                continue;
            }

            // FA-5F:0 0121
            // FA-5D:0 0123
            // FA-13E:0 0121 99 MB/Sec

            if (strLine.startsWith("Storage Group Name")) {
                StringTokenizer objTokens = new StringTokenizer(strLine, ":");

                while (objTokens.hasMoreTokens()) {
                    String strStorageGroupName = (objTokens.nextToken()).trim();
                    if (strStorageGroupName.equals("Storage Group Name")) {
                        isDirectorIdent = false;
                        strStrGrpname = (objTokens.nextToken()).trim();
                    }
                }
                continue;
            }
            
            
            // Sym Dev Name LUN Name Optimized
            // Sym Dev Name Sym Name Type
            // Sym Dev Name Physical Name Optimized
            // -------------- -------- --------------
            // 020B:0 0097 Not Optimized
            // Total Capacity (Cyl) : 84687 6.40GB

            if (strLine.startsWith("Sym Dev")) {
                // Two lines after the header are discarded and the third becomes the current line,
                // processed below in this same pass.
                isSymDev = true;
                currentSymDev = null;
                objSymdevList = new ArrayList();
                strLine = reader.readLine(); // -----
                strLine = reader.readLine(); // 020B:0 0097 Not Optimized
                strLine = reader.readLine(); // Total Capacity (Cyl) : 84687 6.40GB
            }
            
            // A header beginning Dev has one line discarded and the next taken as the first row.
            if (strLine.startsWith("Dev"))
            {
                isSymDev = true;
                currentSymDev = null;
                objSymdevList = new ArrayList();
                strLine = reader.readLine(); // ----------
                strLine = reader.readLine(); // 0097 /dev/disk/ 0004:0030:00::0~3:31 Online
            }

            // A first token containing a colon is another port for the current device; otherwise
            // it is a new device followed by its port. A following Not skips one more token, so
            // the LUN comes after that two-word value. Example: 0121 FA-5F:0 Not X 12 gives
            // 0121|12|FA-5F:0.
            if (isSymDev && !(strLine.startsWith("-")) && !(strLine.startsWith("Total Capacity"))) {
                String port = null;
                StringTokenizer objTokens = new StringTokenizer(strLine, SPACE);
                String firstToken = (objTokens.nextToken()).trim();
                // A line without a device belongs to the previous device
                if (firstToken.contains(":")) {
                    port = firstToken;
                } else {
                    currentSymDev = firstToken;
                    port = (objTokens.nextToken()).trim();
                }

                String strNotToken = objTokens.nextToken();
                if (strNotToken.equals("Not")) {
                    objTokens.nextToken();
                }
                String strLunNbr = (objTokens.nextToken()).trim();
                
                String symdevLunPortString = currentSymDev + "|" + strLunNbr + "|" + port;
                objSymdevList.add(symdevLunPortString);

            }

            // Total Capacity closes the view; the block below runs on this same line.
            if (strLine.startsWith("Total Capacity")) {
                isSymDev = false;
                isNewObject = true;
            }

            // Builds the view from everything collected and then clears all per-view state,
            // including the initiator group name, so a later view that names no group gets null.
            if (isNewObject) {
            	EMC71SymViewInfo objEMC71SymViewInfo = new EMC71SymViewInfo();
                objEMC71SymViewInfo.setInitGrpname(strInitiatorGroupName);
                objEMC71SymViewInfo.setPortGrpname(strPortGrpname);
                objEMC71SymViewInfo.setStorGrpname(strStrGrpname);
                objEMC71SymViewInfo.setViewName(strMaskingViewName);

                objEMC71SymViewInfo.setiGroupList(objIGList);
                objEMC71SymViewInfo.setInitiators(objWWNList);
                objEMC71SymViewInfo.setPortInfo(objArrayWWNList);

                objEMC71SymViewInfo.setDevice((ArrayList) objSymdevList);

                objSymAccessViewList.add(objEMC71SymViewInfo);

                strInitiatorGroupName = null;
                isNewObject = false;
                isHostInit = false;
                isSymDev = false;
                isDirectorIdent = false;

                objWWNList = null;
                objIGList = null;
                objArrayWWNList = null;
                objSymdevList = null;

                strPortGrpname = null;
                strStrGrpname = null;
                strMaskingViewName = null;
            }

        } // end for while

        return objSymAccessViewList;

    } // end method

    /**
     * Utility method to parse the symmetrix Id from the output of the symmaskdb list, symcfg list, command.
     * 
     * @param strLine
     * @return
     */
    public static String getSymmetrixId( String strLine) {
        // Example: an ID line with value 000123 (Local) gives 000123, the value after the colon
        // cut at the first parenthesis. A line without the matching label returns null, and a
        // label with no value makes nextToken throw.
        String strSymmetrixId = null;
        StringTokenizer objTokens = new StringTokenizer(strLine, ":");
        while (objTokens.hasMoreTokens()) {
            String strSymID = (objTokens.nextToken()).trim();

            if (strSymID.equals("Symmetrix ID")) {
                String strSymId = (objTokens.nextToken()).trim();
                StringTokenizer objInnerTokens = new StringTokenizer(strSymId, "(");
                if (objInnerTokens.countTokens() == 1) {
                    strSymmetrixId = strSymId;
                } else {
                    strSymmetrixId = (objInnerTokens.nextToken()).trim();
                }

            }
        }
        return strSymmetrixId;
    }
    
}
