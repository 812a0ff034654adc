import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

/**
 * Holds the command line settings in static fields; a flag given more than once keeps its last
 * value.
 */
public class Parameters
{
  /** Name of the phylogenetic profile file */
  public static String _Phylo_Profile_File_Name;
  
  /** The p value threshold */
  public static double _Threshold;
  
  /** Name of the output file */
  public static String _Output_File_Name;
  
  /** BufferedWriter for the output file */
  public static BufferedWriter _Output;
  
  /**
   * Reads the parameters from the given args and assigns the parameter      
   * values into the corresponding static fields.
   * 
   * @param args The command-line arguments
   */
  public static void Set_Parameters(String[] args)
  {
    int parameter_index = 0;
    
    // Each call consumes one token, or a flag and its value, and returns the next unread index.
    while(parameter_index < args.length)    
      parameter_index = Parse_Arguments(args, parameter_index);
  }
  
  /**
   * Reads the given arguments, placing the values in the correct static field.
   * 
   * @param args the command line arguments
   * @param index the current index in the command line arguments
   * @return the updated index
   */
  public static int Parse_Arguments(String[] args, int index)
  {
    // Arguments from the file are applied here, so flags after it override the file and flags
    // before it are overridden.
    if(args[index].compareTo("--parameter-file") == 0)
    {
      index++;
      String[] file_args = Get_Arguments_From_File(args[index++]);
      Set_Parameters(file_args); 
    }
    
    else if(args[index].compareTo("-p") == 0)
    {
      // Each flag expects its value in the next token; a flag as the last token throws
      // ArrayIndexOutOfBoundsException.
      index++;
      _Phylo_Profile_File_Name = args[index++];
    }
    
    else if(args[index].compareTo("-t") == 0)
    {
      index++;
      // A non-numeric threshold throws NumberFormatException, which is not caught here.
      _Threshold = Double.parseDouble(args[index++]);
    }
    
    else if(args[index].compareTo("-o") == 0)
    {
      index++;
      _Output_File_Name = args[index++];
    }
    
    else
      System.err.println("WARNING: Unparsable argument: \"" + 
                         args[index++] + "\"");
    return index;
  }
  
  /**
   * Reads the arguments from the file indicated by the given file name.
   * 
   * @param file_name name of the file from which to read the arguments
   * 
   * @return the arguments as a String array
   */
  public static String[] Get_Arguments_From_File(String file_name)
  {
    LinkedList<String> args_list = new LinkedList<String>();
    
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(
        new FileInputStream(file_name)));
      
      String read_line;
      
      while((read_line = reader.readLine()) != null)
      {
        // Splits on every single space or tab, so repeated separators give empty tokens that are
        // reported as unparsable.
        String[] line_tokens = read_line.split(" |\t");
        
        for(int i = 0; i < line_tokens.length; i++)
          args_list.add(line_tokens[i]);
      }
      
      reader.close();
    }
    
    catch(Throwable t)
    {
      // Any failure to open or read the file ends the program with status 1.
      System.err.println("ERROR: Parameters.Get_args_list_From_File()");
      System.exit(1);
    }
    
    String[] args_array = new String[args_list.size()]; 
    return args_list.toArray(args_array);
  }
  
  /**
   * Requires _Output_File_Name to be set; if opening fails the program exits with status 1.
   */
  public static void Open_Output_Files()
  {
    try 
    {
      _Output = new BufferedWriter(new OutputStreamWriter(
        new FileOutputStream(_Output_File_Name)));
    } 
    
    catch (Throwable t) 
    {
      System.err.println("ERROR: Parameters.Open_Output_Files()");
      System.exit(1);
    } 
  }
  
  public static void Close_Output_Files()
  {
    try 
    {
      // Closing flushes the buffered writer; without it the last written lines may never reach the
      // file.
      _Output.close();
    }  
    
    catch (Throwable t) 
    {
      System.err.println("ERROR: Parameters.Close_Output_Files()");
      System.exit(1);
    }  
  }
}
