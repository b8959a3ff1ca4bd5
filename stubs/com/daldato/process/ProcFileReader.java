// Stand-in for the process library's /proc reader: it reads the real /proc files and parses a
// line as android.os.Process.readProcFile does. Each format entry describes one field: its low
// byte is the terminating character, 256 skips repeated terminators, 512 takes the text inside
// parentheses, and 4096, 8192 and 16384 put the field out as a string, a long or a float. Every
// field that is put out takes the next output index, shared by the three arrays.
package com.daldato.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcFileReader {
    static final int TERM_MASK = 0xff;
    static final int COMBINE = 0x100;
    static final int PARENS = 0x200;
    static final int OUT_STRING = 0x1000;
    static final int OUT_LONG = 0x2000;
    static final int OUT_FLOAT = 0x4000;

    public static boolean readProcFile(String path, int[] format, String[] outStrings, long[] outLongs,
            float[] outFloats) {
        String line;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            line = reader.readLine();
        } catch (IOException e) {
            return false;
        }
        return line != null && parseLine(line, format, outStrings, outLongs, outFloats);
    }

    static boolean parseLine(String line, int[] format, String[] outStrings, long[] outLongs, float[] outFloats) {
        int pos = 0;
        int out = 0;
        int length = line.length();
        for (int mode : format) {
            if (pos > length) {
                return false;
            }
            char term = (char) (mode & TERM_MASK);
            int start;
            int end;
            if ((mode & PARENS) != 0) {
                int open = line.indexOf('(', pos);
                int close = line.lastIndexOf(')');
                if (open < 0 || close < open) {
                    return false;
                }
                start = open + 1;
                end = close;
                pos = close + 1;
                if (pos < length && line.charAt(pos) == term) {
                    pos++;
                }
            } else {
                if ((mode & COMBINE) != 0) {
                    while (pos < length && line.charAt(pos) == term) {
                        pos++;
                    }
                }
                start = pos;
                end = term == 0 ? length : line.indexOf(term, pos);
                if (end < 0) {
                    end = length;
                }
                pos = end + 1;
                if ((mode & COMBINE) != 0) {
                    while (pos < length && line.charAt(pos) == term) {
                        pos++;
                    }
                }
            }
            if ((mode & (OUT_STRING | OUT_LONG | OUT_FLOAT)) != 0) {
                String field = line.substring(start, end);
                try {
                    if ((mode & OUT_STRING) != 0 && outStrings != null && out < outStrings.length) {
                        outStrings[out] = field;
                    }
                    if ((mode & OUT_LONG) != 0 && outLongs != null && out < outLongs.length) {
                        outLongs[out] = Long.parseLong(field.trim());
                    }
                    if ((mode & OUT_FLOAT) != 0 && outFloats != null && out < outFloats.length) {
                        outFloats[out] = Float.parseFloat(field.trim());
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
                out++;
            }
        }
        return true;
    }

    /** The pids under dir in ascending order; the array is reused when it is long enough, and -1 ends the list. */
    public static int[] getPids(String dir, int[] reuse) {
        String[] names = new File(dir).list();
        if (names == null) {
            return reuse;
        }
        List<Integer> pids = new ArrayList<>();
        for (String name : names) {
            if (!name.isEmpty() && Character.isDigit(name.charAt(0))) {
                try {
                    pids.add(Integer.parseInt(name));
                } catch (NumberFormatException e) {
                    // not a process folder
                }
            }
        }
        Collections.sort(pids);
        int[] result = reuse != null && reuse.length >= pids.size() ? reuse : new int[pids.size() + 16];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < pids.size() ? pids.get(i) : -1;
        }
        return result;
    }

    /** The real uid of the process, from /proc/<pid>/status; -1 when it cannot be read. */
    public static int getUidForPid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
        return -1;
    }
}
