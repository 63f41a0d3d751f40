/*
 * Reads two directories from resources/config.properties under dot_graph_OTS and dot_graph, then
 * runs Graphviz dot on LRgraph.dot in each to write a PostScript LRgraph.eps beside it.
 */
package otsc.inpgen;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Properties;

public class dotty {
    public static void run() throws Exception {


        Properties prop = new Properties();

        try (InputStream inpstream = new FileInputStream("resources/config.properties")) {
        if (inpstream != null) {

            prop.load(inpstream);
        }
        }

        String outputPath = null;
        String OTSoutputPath = null;

        outputPath = prop.getProperty("dot_graph");

        OTSoutputPath = prop.getProperty("dot_graph_OTS");

        // exec starts dot without waiting for it, so the .eps files may not exist yet when run
        // returns.
        Runtime.getRuntime().exec("dot -Tps "+ Paths.get(OTSoutputPath+File.separator+"LRgraph.dot")+" -o "+Paths.get(OTSoutputPath+File.separator+"LRgraph.eps"));

        Runtime.getRuntime().exec("dot -Tps "+ Paths.get(outputPath+File.separator+"LRgraph.dot")+" -o "+Paths.get(outputPath+File.separator+"LRgraph.eps"));


    }
}
