import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Represents a phylogenetic profile read from the phylogenetic profile file.
 */
public class PhyloProfile
{
  /** The number of positive instances */
  public static int _Number_Of_Positive_Instances = 0;
  
  /* The number of negative instances */
  public static int _Number_Of_Negative_Instances = 0;
  
  /**
   * Stored p values calculated from the input phylogenetic profile file; this 
   * is used to memoize the already calculated values 
   */
  public static double[][] _P_Values;
  
  /**
   * Reads the phylogenetic profile file and calculates the total number of      
   * positive and negative instances.
   */
  public static void Read()
  {
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(
        new FileInputStream(Parameters._Phylo_Profile_File_Name)));
      
      String read_line;
      
      while((read_line = reader.readLine()) != null)
      {
        // Only lines with exactly two tab-separated columns count; any first column other than "P"
        // counts as negative.
        String[] columns = read_line.split("\t");
        
        if (columns.length != 2)
          continue;
        
        String organism_type = columns[0];
        String organism_id   = columns[1];
        
        if (organism_type.compareTo("P") == 0)
          _Number_Of_Positive_Instances++;
        
        else
          _Number_Of_Negative_Instances++;
      }
      
      // Instantiate _p_values since number of positive and negative instances
      // are available now
      _P_Values = new double[_Number_Of_Positive_Instances + 1]
                            [_Number_Of_Negative_Instances + 1];
      
      reader.close();
    }
    
    catch(Throwable t)
    {
      System.err.println("ERROR: PhyloProfile.Read()");
      System.exit(1);  
    }
  }
  
  /**
   * Generates the alpha and beta parameters and writes the generated values
   * to the output file.
   */
  public static void Generate_Parameters()
  {
    // alpha is the lowest positive count searched for the current negative count; starting from
    // the previous beta means emitted betas never decrease.
    int alpha = 0;
    int beta = -1;
    int i, j;
    double p_value;
    
    for (i = 0; i <= _Number_Of_Negative_Instances; i++)
    { 
      // The scan continues past the first match because the next column reads _P_Values[j + 1][i]
      // for every j from the new alpha upward.
      for (j = alpha; j <= _Number_Of_Positive_Instances; j++)
      {
        p_value = Calculate_P_Value(j, i);
        
        if (beta == -1 && p_value < Parameters._Threshold)
          beta = j;
      }
      
      // No positive count falls below the threshold for this negative count, so generation stops.
      if (beta == -1)
        break;
      
      try 
      {
        // Each output line is the smallest positive count, a tab, then the negative count.
        Parameters._Output.write(beta + "\t" + i + "\n");
      }    
      
      catch (Throwable t) 
      {
        System.err.println("ERROR:PhyloProfile.Generate_Parameters()");
        System.exit(1);
      }  
      
      alpha = beta;
      beta = -1; // Reset beta to -1
    }
  }
  
  /**
   * Calculates the p value at the specified position in the phylogenetic
   * profile.
   * 
   * @param row the row position of the phylogenetic profile
   * @param col the column position of the phylogenetic profile
   * 
   * @return the p value calculated at the specified position
   */
  public static double Calculate_P_Value(int row, int col)
  {
    // Sums hypergeometric terms along the diagonal where row + col stays equal to n, giving the
    // probability of at least row positives. Example: with 3 positives, p(2, 1) = h(2, 1) + p(3,
    // 0).
    double p = Calculate_Hypergeometric_Probability(row, col);

    // Relies on _P_Values[row + 1][col - 1] being filled already, which Generate_Parameters
    // ensures by completing each column before the next.
    if (col != 0 && row != _Number_Of_Positive_Instances)
      p += _P_Values[row + 1][col - 1];
    
    _P_Values[row][col] = p;
    return p;
  }
  
  /**
   * Calculates the hypergeometric probability of the given number of
   * positive and negative instances.
   * 
   * @param pos number of positive instances
   * @param neg number of negative instances
   * 
   * @return the hypergeometric probability of the given number of positive and
   *         negative instances
   */
  private static double Calculate_Hypergeometric_Probability(double pos, 
                                                             double neg)
  {
    // Probability of exactly pos positives among n drawn from N instances holding M positives.
    // Example: M = 2, N = 4, pos = neg = 1 gives 2 * 2 / 6, about 0.667.
    double n = pos + neg;
    double N = _Number_Of_Positive_Instances + _Number_Of_Negative_Instances;
    double M = _Number_Of_Positive_Instances;

    // Log of the ways to choose pos of the M positive instances
    double N1 = Calculate_Binomial_Coefficient(M, pos);

    // Log of the ways to choose the remaining n - pos of the N - M negative
    // instances
    double N2 = Calculate_Binomial_Coefficient(N - M, n - pos);

    // Log of the ways to choose n of all N instances
    double D = Calculate_Binomial_Coefficient(N, n);
    
    // Combining in log space and exponentiating once keeps large coefficients from overflowing.
    return Math.exp(N1 + N2 - D);
  }
  
  /**
   * Calculates the natural logarithm of the binomial coefficient of the given
   * n and r values (nCr), so that large coefficients do not overflow.
   * 
   * @param n a n value for binomial coefficient
   * @param r a r value for binomial coefficient
   * 
   * @return the logarithm of the binomial coefficient calculated from the given
   *         n and r values
   */
  private static double Calculate_Binomial_Coefficient(double n, double r) 
  {
    // Use n - r in place of r when it is smaller, since nCr == nC(n-r)
    if ((n - r) < r) 
      r = n - r;

    // With r = 0 the loop is skipped and the result is log 1 = 0.
    double coefficient = 0;
    
    for (int i = 0; i < r; i++) 
    {
      // The factors build n! / ((n - r)! r!); for n = 4, r = 2 the terms are log 2 + log 3 = log
      // 6.
      coefficient += Math.log((n - i) / (r - i));
    }

    return coefficient;
  }
}
