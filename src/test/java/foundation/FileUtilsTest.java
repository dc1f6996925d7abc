/*
 * Checks loadAttributes on a temporary file: a literal delimiter, kept empty fields, skipped blank
 * lines, and an IOException for a missing file.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadAttributesSplitsLiterallyKeepsEmptyFieldsAndSkipsBlankLines() throws Exception {
		File f = tmp.newFile("d.txt");
		// The header's trailing "|" must still give a third, empty field, and the empty line and
		// the line of two spaces must yield no rows.
		Files.write(f.toPath(), "Label|Note|\n\n  \na.b||x\n".getBytes("UTF-8"));
		FileUtils FU = new FileUtils();
		FU.setFileName(f.getPath());
		List<String> rows = new ArrayList<String>();
		for (String[] r : FU.loadAttributes("|")) rows.add(String.join("/", r) + ":" + r.length);
		assertEquals("[Label/Note/:3, a.b//x:3]", rows.toString());
		// "." is matched literally, not as a regex, so "a.b||x" splits only at its dot into "a"
		// and "b||x", giving two fields.
		assertEquals(2, FU.loadAttributes(".").get(1).length);
		FU.setFileName(new File(tmp.getRoot(), "missing.txt").getPath());
		try {
			FU.loadAttributes(",");
			fail();
		} catch (IOException e) {
			// a missing file
		}
	}
}
