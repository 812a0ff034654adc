/*
 * Checks that ABParameterGenerator.main reads a tab-separated profile of P and N labelled
 * instances, with options given directly or through a parameter file, and writes the expected
 * table. Before each test, Write_Profile resets the static PhyloProfile counts and writes a fresh
 * profile, and each test compares the output file line by line.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ABParameterGenerator.main on small files written in a temporary folder.
 */
public class ABParameterGeneratorTest
{
  /**
   * JUnit gives each test a new folder and deletes it afterwards, so no files carry over between
   * tests.
   */
  @Rule
  public TemporaryFolder _Folder = new TemporaryFolder();
  
  /** Expected table for 5 positive and 20 negative instances at 0.05 */
  private static final List<String> _Expected_Table = Arrays.asList(
    "2\t0", "3\t1", "3\t2", "4\t3", "4\t4",
    "4\t5", "5\t6", "5\t7", "5\t8", "5\t9");
  
  private File _Profile;
  private File _Output;
  
  @Before
  public void Write_Profile() throws Exception
  {
    // The counts are static and the program runs once per JVM
    PhyloProfile._Number_Of_Positive_Instances = 0;
    PhyloProfile._Number_Of_Negative_Instances = 0;
    
    StringBuilder profile = new StringBuilder();
    
    for (int i = 1; i <= 5; i++)
      profile.append("P\tpos" + i + "\n");
    
    for (int i = 1; i <= 20; i++)
      profile.append("N\tneg" + i + "\n");
    
    // The expected table is still the one for 5 and 20 instances, so a line without a tab must not
    // add an instance.
    profile.append("no tab on this line\n");
    
    _Profile = _Folder.newFile("profile.txt");
    // Only a path is made here; the program creates the file.
    _Output = new File(_Folder.getRoot(), "output.txt");
    Files.write(_Profile.toPath(), profile.toString().getBytes());
  }
  
  @Test
  public void Generates_Table_From_Command_Line() throws Exception
  {
    ABParameterGenerator.main(new String[] {
      "-p", _Profile.getPath(), "-t", "0.05", "-o", _Output.getPath()});
    
    assertEquals(_Expected_Table, Files.readAllLines(_Output.toPath()));
  }
  
  @Test
  public void Generates_Table_Without_Overflow_For_Large_Profile()
    throws Exception
  {
    // nCr of all 1100 instances overflows a double; the old product form
    // wrote 190 for 199 negatives
    StringBuilder profile = new StringBuilder();
    
    // The first 500 lines are positive and the remaining 600 negative, and this profile replaces
    // the one from Write_Profile.
    for (int i = 0; i < 1100; i++)
      profile.append((i < 500 ? "P" : "N") + "\torg" + i + "\n");
    
    Files.write(_Profile.toPath(), profile.toString().getBytes());
    
    ABParameterGenerator.main(new String[] {
      "-p", _Profile.getPath(), "-t", "0.05", "-o", _Output.getPath()});
    
    List<String> table = Files.readAllLines(_Output.toPath());
    assertEquals(596, table.size());
    // The second column matches the row index in both tables, so row 199 is the entry for 199
    // negatives.
    assertEquals("191\t199", table.get(199));
  }
  
  @Test
  public void Generates_Table_From_Parameter_File() throws Exception
  {
    File parameter_file = _Folder.newFile("parameters.txt");
    // The options are separated by a space and by tabs, with an extra token after the threshold,
    // yet the table must match the command-line run.
    Files.write(parameter_file.toPath(), ("-p " + _Profile.getPath() + "\n" +
      "-t\t0.05 unknown\n" + "-o\t" + _Output.getPath() + "\n").getBytes());
    
    ABParameterGenerator.main(new String[] {
      "--parameter-file", parameter_file.getPath()});
    
    assertEquals(_Expected_Table, Files.readAllLines(_Output.toPath()));
  }
}
