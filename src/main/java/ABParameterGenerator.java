/**
 * Generates alpha and beta parameters from a phylogenetic profile file.
 * For each number of negative instances, the smallest number of positive
 * instances whose p value falls below the threshold is written out.
 * Generation stops once no p value for a number of negative instances falls
 * below the threshold.
 */
public class ABParameterGenerator 
{
  
  public static void main(String[] args) 
  {
    // Parameters are set first because the output and profile file names come from them.
    Parameters.Set_Parameters(args);
    Parameters.Open_Output_Files(); 
    
    // Read sizes the p value table before Generate_Parameters fills it.
    PhyloProfile.Read();
    PhyloProfile.Generate_Parameters();
    
    Parameters.Close_Output_Files();
  }
}
