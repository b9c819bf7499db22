/*
 * Drives licKey in two ways. One is main in a separate JVM run in the work folder, checked by exit
 * code and output. The other is an isolated class loader that finds the key file as a resource,
 * with its static RC read after each call. Both need the compiled classes under target/classes.
 */
package BralaRo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class licKeyTest {
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	private File keyFile, work;
	private String out;

	@Before
	public void setUp() throws Exception {
		keyFile=new File(tmp.getRoot(), "BralaRo.key");
		work=tmp.newFolder("work");
	}

	// a key file as licKey.writeFile lays it out; plain is its fourth line, or null
	private void writeKey(String version, int keyN, String folder, String plain) throws Exception {
		// The encoded line holds the version, key number and folder. The plain fourth line, when
		// given, follows the closing marker with no line break after it.
		String s="//--- Do not modify the key below ---\r\n"
			+base64.encode2("?version="+version+"&licenseKeyN="+keyN+"&folderName="+folder)+"\r\n"
			+"//--- Do not modify the key above ---\r\n"+(plain == null ? "" : plain);
		FileOutputStream f=new FileOutputStream(keyFile);
		f.write(s.getBytes());
		f.close();
	}
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream b=new ByteArrayOutputStream();
		byte[] buf=new byte[4096];
		for (int n; (n=in.read(buf)) > 0; ) b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}
	private int run(String[] args) throws Exception {
		// The command is java, -cp, the classes folder and licKey, and then the given arguments.
		String[] cmd=new String[4+args.length];
		cmd[0]=System.getProperty("java.home")+"/bin/java";
		cmd[1]="-cp";
		cmd[2]=new File("target/classes").getAbsolutePath();
		cmd[3]="BralaRo.licKey";
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Runs in the work folder and inherits the environment. All of stdout is read before
		// waitFor; stderr is not read.
		Process p=Runtime.getRuntime().exec(cmd, null, work);
		out=new String(read(p.getInputStream()));
		return p.waitFor();
	}
	// getLicenseFolder with the key file as the /BralaRo.key resource; also gives licKey.RC
	private Object[] licenseFolder() throws Exception {
		URL[] urls={new File("target/classes").toURI().toURL(), tmp.getRoot().toURI().toURL()};
		// A null parent keeps this loader from delegating to the test's class path. licKey and its
		// statics load fresh on each call, and /BralaRo.key resolves in the temporary root.
		Class c=new URLClassLoader(urls, null).loadClass("BralaRo.licKey");
		// Creates licKey through its first public constructor, passing a single null argument.
		Object k=c.getConstructors()[0].newInstance(new Object[] {null});
		return new Object[] {c.getMethod("getLicenseFolder").invoke(k), c.getField("RC").get(null)};
	}

	@Test
	public void setLicenseFolderSetsAnUnsetKeyOnce() throws Exception {
		// Key number 0 with an empty folder counts as unset.
		writeKey("v1.20f", 0, "", null);
		assertEquals(0, run(new String[] {"setLicenseFolder", "books"}));
		// The folder comes back wrapped in slashes, and the plain line is added to the file.
		assertEquals("/books/", licenseFolder()[0]);
		byte[] set=read(new FileInputStream(keyFile));
		assertTrue(new String(set).endsWith("\r\nfolderName=/books/"));

		// A different folder on a key that is already set exits 1, prints -501 and leaves the file
		// unchanged byte for byte.
		assertEquals(1, run(new String[] {"setLicenseFolder", "other"}));
		assertTrue(out, out.indexOf("-501") > 0);
		assertArrayEquals(set, read(new FileInputStream(keyFile)));

		// Giving the new folder twice exits 0 and replaces the folder.
		assertEquals(0, run(new String[] {"setLicenseFolder", "other", "other"}));
		assertEquals("/other/", licenseFolder()[0]);
	}

	@Test
	public void wrongInvocationsAndAMissingKeyFail() throws Exception {
		// No key file has been written yet at this point.
		assertTrue(run(new String[] {"setLicenseFolder"}) != 0);	// no key file
		writeKey("v1.20f", 0, "", null);
		// Two different folder arguments exit 2 with -500. No arguments at all exit 2 with the
		// usage text.
		assertEquals(2, run(new String[] {"setLicenseFolder", "a", "b"}));
		assertTrue(out, out.indexOf("-500") > 0);
		assertEquals(2, run(new String[0]));
		assertTrue(out, out.indexOf("licKey invocation example") > 0);
	}

	@Test
	public void getLicenseFolderRefusesAnAlteredOrOtherKey() throws Exception {
		// A plain folder line that differs from the encoded one gives null and RC -126.
		writeKey("v1.20f", 1, "/books/", "folderName=/other/");
		Object[] r=licenseFolder();
		assertNull(r[0]);
		assertEquals(Integer.valueOf(-126), r[1]);
		// A key with another version gives null and RC -122.
		writeKey("v1.10", 1, "/books/", "folderName=/books/");
		r=licenseFolder();
		assertNull(r[0]);
		assertEquals(Integer.valueOf(-122), r[1]);
	}
}
