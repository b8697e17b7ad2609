/*
 * Computes a tiered income tax and several amounts derived from it. Every input, intermediate
 * value and result is kept in mutable fields that the step methods read and overwrite in place.
 * calculate resets the state and scales the money inputs by 100, then runs the pension and care
 * deductions, converts the period amount to a yearly base, applies the class allowances, the
 * capped deductions and the tariff. It then derives the period result, a second tariff run with
 * child allowances, the capital-based amounts and an optional comparison with extra pay. The
 * helpers share fields such as factor, taxBaseCalc, incomeTax and annualValue, so they only give
 * correct results in the order calculate calls them.
 */
package de.belterix.jfp.plugin;

/**   Lohn- und Einkommensteuerberechnung.
 */

class IncomeTaxCalculator {

// ---- Eingabevariablen ----
int pensionFlag = 0;         // 0 = kein Kv/Pv-Abzug
double allowance = 0.0;
double fixedDeduction = 0.0;
double extraIncome = 0.0;
double baseGross = 0.0;
double baseSalary = 0.0;
int specialCase = 0;
int period = 1;              // 1=Jahr, 2=Monat, 3=Woche, 4=Tag
int capitalFlag = 0;
double grossSalary = 0.0;
double extraGross = 0.0;
int taxClass = 1;
double salaryBase = 0.0;
double monthlyRate = 0.0;
double monthlyFixed = 0.0;
double extraSalary = 0.0;
double extraValue = 0.0;
double deduction = 0.0;
double childCount = 0.0;
int months = 0;
double careInsurance = 0.0;
double additionalAllowance = 0.0;
double roundedDown = 0.0;    // abgerundeter Periodenwert (roundPeriod)
double roundedUp = 0.0;      // aufgerundeter Periodenwert (roundPeriod)
double contributionBase = 0.0;
double rateDiff = 0.0;
double childSupportFlat = 0.0;
double pension = 0.0;
double lumpSum = 0.0;
double capitalIncome = 0.0;
double annualValue = 0.0;
int splitMode = 0;
double childAllowance = 0.0;
/**
 * Set by computeAllowances to 2 for tax class 3 and to 1 otherwise. Limits in the deduction and
 * capital steps are multiplied by it, and computeNetTax divides income by it before
 * computeIncomeTax multiplies the tax back.
 */
int factor = 0;
double incomeTaxAmount = 0.0;
// ---- Arbeits-/Hilfsvariablen ----
double taxCents = 0.0;
double taxCentsExtra = 0.0;
double reservedValue = 0.0;
double minTax = 0.0;
double taxBaseA = 0.0;
double taxBaseB = 0.0;
double intermediate = 0.0;
double fixedAllowance = 0.0;
double threshold = 0.0;
double capitalAllowance = 0.0;
double capitalSurplus = 0.0;
double incomeTax = 0.0;
double taxHigh = 0.0;
double taxLow = 0.0;
double basisSum = 0.0;
double maxDeduction = 0.0;
double deductionTotal = 0.0;
double deductionSum = 0.0;
double deductionA = 0.0;
double deductionB = 0.0;
double maxBasisLimit = 0.0;
double upperLimit = 0.0;
double upperLimit2 = 0.0;
double rawDeduction = 0.0;
double excessDeduction = 0.0;
double basicAllowanceLeft = 0.0;
double taxableIncome = 0.0;
double fraction = 0.0;
double taxBase = 0.0;
double taxBaseCalc = 0.0;
double splitBase = 0.0;
double totalDeductions = 0.0;
double netTaxable = 0.0;
double baseForTax = 0.0;
double savedIncome = 0.0;
double tax2 = 0.0;
double tax1 = 0.0;
int taxYear;    // wird nur gespeichert

// ---- Ergebnisvariablen ----
public double churchTax8 = 0.0;
public double churchTax9 = 0.0;
double unusedExtra = 0.0;
public double capitalTaxAmount = 0.0;
public double differenceOut = 0.0;
public double taxDifference = 0.0;
public double taxDifferenceTax = 0.0;
public double capitalTaxRounded = 0.0;
public double taxTotal = 0.0;
public double resultMain = 0.0;
public double reserveResult = 0.0;
public double additionalResult = 0.0;


/**
 * The tiny addend keeps a value just below a whole number from float error, such as 4.99999999999,
 * from dropping to 4.
 */
public double floorAmount (double input) {   // ABRUNDEN auf Euro
  return Math.floor(input+0.0000000001);
}

/**
 * For non-negative input this rounds up, so 12.3 gives 13 and 12.0 stays 12. For negative input
 * the cast truncates toward zero, so -1.5 gives 0.
 */
public double ceilAmount (double input) {   // AUFRUNDEN auf Euro
  long temp;
  temp = (long)(input+0.99999999);
  return (double)temp;
}


public double floorCents (double input) {   // ABRUNDEN auf Cent
   return Math.floor((100.0*input)+0.0000000001) / 100.0;
}


/**
 * Example: 1.231 gives 124.0999 after scaling and adding, which floors to 124, i.e. 1.24; an exact
 * 1.23 stays 1.23.
 */
public double ceilCents (double input) {   // AUFRUNDEN auf Cent
  return Math.floor((100.0*input)+0.9999999999) / 100.0;
}




public IncomeTaxCalculator() {
  reset();
}


/**
 * Only inputs and working values are reset. The public result fields and taxYear keep the values
 * of an earlier call until they are overwritten.
 */
void reset() {
  pensionFlag = 0;
  allowance = 0.0;
  fixedDeduction = 0.0;
  extraIncome = 0.0;
  baseGross = 0.0;
  baseSalary = 0.0;
  specialCase = 0;
  period = 1;
  capitalFlag = 0;
  grossSalary = 0.0;
  extraGross = 0.0;
  taxClass = 1;
  salaryBase = 0.0;
  monthlyRate = 0.0;
  monthlyFixed = 0.0;
  extraSalary = 0.0;
  extraValue = 0.0;
  deduction = 0.0;
  childCount = 0.0;
  months = 0;
  careInsurance = 0.0;
  additionalAllowance = 0.0;
  roundedDown = 0.0;
  roundedUp = 0.0;
  contributionBase = 0.0;
  rateDiff = 0.0;
  childSupportFlat = 0.0;
  pension = 0.0;
  lumpSum = 0.0;
  capitalIncome = 0.0;
  annualValue = 0.0;
  splitMode = 0;
  childAllowance = 0.0;
  factor = 0;
  incomeTaxAmount = 0.0;
  reservedValue = 0.0;
  taxCents = 0.0;
  taxCentsExtra = 0.0;
  minTax = 0.0;
  taxBaseA = 0.0;
  taxBaseB = 0.0;
  intermediate = 0.0;
  fixedAllowance = 0.0;
  threshold = 0.0;
  capitalAllowance = 0.0;
  capitalSurplus = 0.0;
  incomeTax = 0.0;
  taxHigh = 0.0;
  taxLow = 0.0;
  basisSum = 0.0;
  maxDeduction = 0.0;
  deductionTotal = 0.0;
  deductionSum = 0.0;
  deductionA = 0.0;
  deductionB = 0.0;
  maxBasisLimit = 0.0;
  upperLimit = 0.0;
  upperLimit2 = 0.0;
  rawDeduction = 0.0;
  excessDeduction = 0.0;
  basicAllowanceLeft = 0.0;
  taxableIncome = 0.0;
  fraction = 0.0;
  taxBase = 0.0;
  taxBaseCalc = 0.0;
  splitBase = 0.0;
  totalDeductions = 0.0;
  netTaxable = 0.0;
  baseForTax = 0.0;
  savedIncome = 0.0;
  tax2 = 0.0;
  tax1 = 0.0;

}


/**
 * Scales annualValue down to the period and keeps both a floored and a ceiled copy. An unknown
 * period leaves both unchanged. Example: 100000 per month gives 8333.33, so 8333 down and 8334 up.
 */
void roundPeriod() {
  switch (period) {
    case 1:
          roundedDown = annualValue;
          roundedUp = annualValue;
        break;

    case 2:
          roundedDown = annualValue/12.0;
          roundedUp = annualValue/12.0;
          roundedDown = floorAmount(roundedDown);
          roundedUp = ceilAmount(roundedUp);
        break;

    case 3:
          roundedDown = annualValue*7.0/360.0;
          roundedUp = annualValue*7.0/360.0;
          roundedDown = floorAmount(roundedDown);
          roundedUp = ceilAmount(roundedUp);
        break;

    case 4:
          roundedDown = annualValue/360.0;
          roundedUp = annualValue/360.0;
          roundedDown = floorAmount(roundedDown);
          roundedUp = ceilAmount(roundedUp);
        break;
  }
}




/**
 * With a non-zero salaryBase, pension is 40% of basisSum, rounded up and capped at 300000 before
 * scaling to the period. basisSum uses the given months for a yearly period and twelve otherwise.
 * Example: rate 10000, 12 months, no fixed part gives 48000.
 */
void computePension() {
  if (salaryBase == 0.0) {
    lumpSum = 0.0;
    pension = 0.0;
  } else {
    if (period == 1) {
      basisSum = (monthlyRate*months) + monthlyFixed;
      lumpSum = 75 * months;
    } else {
      basisSum = (monthlyRate*12.0) + monthlyFixed;
      lumpSum = 900.0;
    }
    pension = basisSum*0.4;
    pension = ceilAmount(pension);
    if (pension > 300000.0) pension = 300000.0;
    annualValue = pension;
    roundPeriod();
    pension = roundedUp;
  }
  // With pensionFlag set, careInsurance is 40% of grossSalary beyond salaryBase, rounded up. It is
  // capped by 190000 per year scaled to the period.
  if (pensionFlag == 0) {
    careInsurance = 0.0;
  } else {
    contributionBase = grossSalary - salaryBase;
    careInsurance = contributionBase*0.4;
    careInsurance = ceilAmount(careInsurance);
    annualValue = 190000.0;
    roundPeriod();
    if (careInsurance > roundedUp) careInsurance = roundedUp;
  }
}


/**
 * Same bases that calculate builds inline, but with fixedDeduction and extraIncome in place of
 * deduction and allowance. Only computeComparison calls it.
 */
void computeBases() {
  taxBaseA = ((grossSalary - pension) - careInsurance) - fixedDeduction + extraIncome;
  taxBaseB = (grossSalary - pension) - careInsurance;
}


/**
 * Turns period amounts scaled by 100 into yearly amounts. A month multiplies by 0.12 (12/100), a
 * week by 3.6/7 and a day by 3.6, each after a small addend, and the results are floored to cents.
 * Example: monthly 300000 gives 36000.08. Only taxBase is clamped at zero.
 */
void computeTaxBases() {
  switch (period) {
      case 1:
        taxBase     = taxBaseA/100.0;
        taxBaseCalc = taxBaseB/100.0;
        break;

      case 2:
        taxBase     = (taxBaseA+0.67)*0.12;
        taxBaseCalc = (taxBaseB+0.67)*0.12;
        break;

      case 3:
        taxBase     = (taxBaseA+0.89)*3.6/7.0;
        taxBaseCalc = (taxBaseB+0.89)*3.6/7.0;
        break;

      case 4:
        taxBase     = (taxBaseA+0.56)*3.6;
        taxBaseCalc = (taxBaseB+0.56)*3.6;
        break;
    }

    taxBase = floorCents(taxBase);
    taxBaseCalc = floorCents(taxBaseCalc);

    if (taxBase < 0.0) taxBase = 0.0;
}


void computeAllowances() {
  factor = 1;
  // 102 applies when salaryBase is positive, and 920 is added when grossSalary exceeds salaryBase;
  // class 6 gets neither.
  if (taxClass < 6) {
      if (salaryBase > 0.0) additionalAllowance = 102.0;
      if (grossSalary > salaryBase) additionalAllowance += 920.0;
  } else {
      additionalAllowance = 0.0;
  }

  // Class 3 doubles factor and the fixed allowance, class 4 gets half the per-child amount, and
  // class 2 alone sets childSupportFlat. Class 5 and any other value set no fixedAllowance and no
  // child allowance.
  switch (taxClass) {
      case 1:
        fixedAllowance = 36.0;
        childAllowance = childCount*5808.0;
        break;
      case 2:
        childSupportFlat = 1308.0;
        fixedAllowance = 36.0;
        childAllowance = childCount*5808.0;
        break;
      case 3:
        factor = 2;
        fixedAllowance = 72.0;
        childAllowance = childCount*5808.0;
        break;
      case 4:
        fixedAllowance = 36.0;
        childAllowance = childCount*2904.0;
        break;
      case 5:
      default:
        childAllowance = 0.0;
        break;
    }

  // childAllowance is left out here; calculate adds it for its second tariff run.
  totalDeductions = childSupportFlat + additionalAllowance + fixedAllowance + lumpSum;
  splitMode = 0;
}


/**
 * Shrinks the 3068 base allowance by 16% of the base, not below zero. The 20% deduction counts in
 * full up to that allowance, the next upperLimit also in full, and the rest at half up to
 * upperLimit2. Example at factor 1 and base 15000: raw 3000, left 668, excess 2332 counts 1334 +
 * 499, total 2501.
 */
void computeCappedDeduction() {
  if (splitMode == 1) {
    basicAllowanceLeft -= splitBase*0.16;
  } else {
    basicAllowanceLeft -= taxBaseCalc*0.16;
  }

  basicAllowanceLeft = floorCents(basicAllowanceLeft);
  if (basicAllowanceLeft < 0.0) basicAllowanceLeft = 0.0;
  if (rawDeduction > basicAllowanceLeft) {
    deductionTotal = basicAllowanceLeft;
    excessDeduction = rawDeduction - basicAllowanceLeft;
    excessDeduction = floorCents(excessDeduction);
    if (excessDeduction > upperLimit) {
      deductionTotal += upperLimit;
      excessDeduction = (excessDeduction - upperLimit) / 2.0;
      excessDeduction = ceilCents(excessDeduction);
      if (excessDeduction > upperLimit2) {
        deductionTotal += upperLimit2;
      } else {
        deductionTotal += excessDeduction;
      }
    } else {
      deductionTotal += excessDeduction;
    }
  } else {
    deductionTotal = rawDeduction;
  }
  deductionTotal = ceilAmount(deductionTotal);
}


/**
 * In the special case the 20% amount is capped at maxBasisLimit instead of using the tiered rules.
 * This step must see the final taxBaseCalc, including the cap that computeDeductionSum applies.
 */
void computeDeductionLimits() {
  rawDeduction = taxBaseCalc*0.2;
  basicAllowanceLeft = 3068*factor;
  upperLimit = 1334*factor;
  upperLimit2 = 667*factor;
  maxBasisLimit = 1134*factor;
  if (specialCase == 1) {
    if (rawDeduction > maxBasisLimit) {
      deductionTotal = maxBasisLimit;
    } else {
      deductionTotal = rawDeduction;
      deductionTotal = ceilAmount(deductionTotal);
    }
  } else {
    computeCappedDeduction();
  }
}


/**
 * Tariff on taxableIncome: zero below 7665, two progressive zones built from (x - zone
 * start)/10000, and 42% minus 7914 from 52152 on; the floored tax is multiplied by factor.
 * Example: 10000 gives y=0.2336 and (883.74y+1500)y = 398.62, so 398.
 */
void computeIncomeTax() {

//---------- Einkommensteuer-Tarifformel ----

  if (taxableIncome < 7665.0) {
      incomeTax = 0.0;
  } else if (taxableIncome < 12740.0) {
      fraction = (taxableIncome-7664.0)/10000.0;
      intermediate = fraction*883.74;
      intermediate = intermediate+1500.0;
      incomeTax = intermediate*fraction;
      incomeTax = floorAmount(incomeTax);
  } else if (taxableIncome < 52152.0) {
      fraction = (taxableIncome-12739.0)/10000.0;
      intermediate = fraction*228.74;
      intermediate = intermediate+2397.0;
      intermediate = intermediate*fraction;
      incomeTax = intermediate+989.0;
      incomeTax = floorAmount(incomeTax);
  } else {
      incomeTax = taxableIncome*0.42;
      incomeTax = incomeTax-7914.0;
      incomeTax = floorAmount(incomeTax);
  }
  incomeTax = incomeTax*factor;
}


/**
 * Tax is twice the gap between the tariff at 125% and at 75% of baseForTax, but at least 15% of
 * it, floored. This overwrites taxableIncome and incomeTax.
 */
void computeTaxForBasis() {

  taxableIncome = baseForTax*1.25;
  computeIncomeTax();

  taxHigh = incomeTax;

  taxableIncome = baseForTax*0.75;
  computeIncomeTax();

  taxLow = incomeTax;

  rateDiff = (taxHigh-taxLow)*2.0;
  minTax = baseForTax*0.15;
  minTax = floorAmount(minTax);
  if (minTax > rateDiff) {
    incomeTax = minTax;
  } else {
    incomeTax = rateDiff;
  }
}


void computeTaxSplit() {

  // Saved because computeTaxForBasis overwrites taxableIncome.
  savedIncome = taxableIncome;
  if (savedIncome > 25812.0) {
    baseForTax = 25812.0;
    computeTaxForBasis();
    incomeTax = incomeTax + ((savedIncome-25812.0)*0.42);
    incomeTax = floorAmount(incomeTax);
  } else {
    baseForTax = savedIncome;
    computeTaxForBasis();
    // Between 9144 and 25812, the lower of the direct result and the result at 9144 plus 42% of
    // the rest is used.
    if (savedIncome > 9144.0) {
      tax1 = incomeTax;
      baseForTax = 9144.0;
      computeTaxForBasis();
      tax2 = incomeTax+((savedIncome-9144.0)*0.42);
      tax2 = floorAmount(tax2);
      if (tax2 < tax1) {
        incomeTax = tax2;
      } else {
        incomeTax = tax1;
      }
    }
  }
}


void computeDeductionSum() {
   if (specialCase == 1) {
    deductionA = 0.0;
  } else {
    // Capping changes taxBaseCalc itself, so computeDeductionLimits sees the capped value; in the
    // special case the base is not capped.
    if (taxBaseCalc > 62400.0) taxBaseCalc = 62400.0;
    // Example: base 30000 gives 30000 × 0.2 × 0.0975 = 585, and B = min(3300, 1500); the sum is
    // 2085.
    deductionA  = taxBaseCalc*0.2;
    deductionA = deductionA*0.0975;

  }

  deductionB = taxBaseCalc*0.11;
  maxDeduction = 1500*factor;

  deductionA   = floorCents(deductionA);
  deductionB   = floorCents(deductionB);
  if (deductionB > maxDeduction) deductionB = maxDeduction;
 
  deductionSum = deductionA + deductionB;
  deductionSum = ceilAmount(deductionSum);

  computeDeductionLimits();
  if (deductionSum > deductionTotal) deductionTotal = deductionSum;

}


void computeNetTax() {
  
  if (taxClass < 5) {
      computeDeductionSum();
  } else {
      deductionTotal = 0.0;
  }

  netTaxable = taxBase - totalDeductions - deductionTotal;
  netTaxable = floorAmount(netTaxable);
  // Results below 1 become zero. Otherwise the income is divided by factor, so class 3 pays twice
  // the tariff on half the amount.
  if (netTaxable < 1.0) {
    netTaxable = 0.0;
    taxableIncome = 0.0;
  } else {
    taxableIncome = netTaxable/factor;
    taxableIncome = floorAmount(taxableIncome);
  }
  if (taxClass < 5) {
    computeIncomeTax();
  } else {
    computeTaxSplit();
  }
}


/**
 * Above 972 × factor, capitalTaxRounded is the smaller of 5.5% of capitalIncome and 20% of the
 * excess, times 100 and scaled to the period. Example: 1000 at factor 1 gives min(55, 5.6) × 100 =
 * 560 per year.
 */
void computeCapitalTax() {

  threshold = 972*factor;
  if (capitalIncome > threshold) {
    capitalAllowance = capitalIncome*5.5/100.0;
    capitalAllowance = floorCents(capitalAllowance);
    capitalSurplus = (capitalIncome-threshold)*20.0/100.0;
    if (capitalSurplus < capitalAllowance) capitalAllowance = capitalSurplus;
    annualValue = capitalAllowance*100.0;
    roundPeriod();
    capitalTaxRounded = roundedDown;
  } else {
    capitalTaxRounded = 0.0;
  }
  if (capitalFlag > 0) {
    annualValue = capitalIncome*100.0;
    roundPeriod();
    capitalTaxAmount = roundedDown;
  } else {
    capitalTaxAmount = 0.0;
  }

}


/*  Jahressteuer ohne und mit den zusaetzlichen Bezuegen berechnen
 *  und die Differenz ermitteln
 */

void computeComparison() {

  // With extra gross pay, the yearly tax is computed on the base figures and again with the extras
  // added; the second pass reuses the first pass's allowances. The difference is multiplied by
  // 100, and 5.5% of it is floored to cents.
  if (extraGross > 0.0) {
    // period is left at 1 afterwards, so calculate runs this after all period-dependent results.
    period = 1;
    salaryBase = baseSalary;
    grossSalary = baseGross;
    computePension();
    computeBases();
    computeTaxBases();
    computeAllowances(); //Freibetraege fuer die Steuerklasse
    computeNetTax();      //Zu versteuerndes Einkommen und ESt-Tarif

    taxCents = incomeTax*100.0;
    salaryBase = baseSalary + extraSalary;
    grossSalary = baseGross + extraGross;
    computePension();
    computeBases();
    computeTaxBases();
    computeNetTax();      //Zu versteuerndes Einkommen und ESt-Tarif

    taxCentsExtra = incomeTax*100.0;
    differenceOut = taxCentsExtra - taxCents;
    taxDifferenceTax = differenceOut*5.5/100;
    taxDifferenceTax = floorCents(taxDifferenceTax);
    if (capitalFlag > 0) {
      resultMain = differenceOut;
    } else {
      resultMain = 0.0;
    }
  } else {
    differenceOut = 0.0;
    taxDifferenceTax = 0.0;
    resultMain = 0.0;
  }
}

/**
 *  Berechnet die Steuer
 *
 *  Bei Aufruf werden alle Eingabefelder als Parameter uebergeben
 */

public int calculate(

  int periodIn,           //Zeitraum
  int taxClassIn,         //Steuerklasse
  double grossIn,         //Zu versteuernder Betrag
  double salaryBaseIn,    //Zu versteuernder Lohnanteil
  double deductionIn,     //Abzugsbetrag
  double childCountIn,    //Anzahl Kinderfreibetraege
  int specialCaseIn,      //=1 Sonderfall / =0 normal
  int capitalFlagIn,
  int taxYearIn,          // Steuerjahr (wird nur gespeichert)
  int pensionFlagIn,      // 0 = kein Kv/Pv-Abzug
  double allowanceIn,     // hinzuzurechnender Betrag
  double monthlyRateIn,   // monatliche Versorgungsbezuege
  double monthlyFixedIn,  // fester Zusatzbetrag zu den Versorgungsbezuegen
  int monthsIn            // Anzahl Monate

){
  // These six fields are not parameters; their values from before the call are saved here and
  // restored after reset.
  double baseGrossIn      = baseGross;
  double baseSalaryIn     = baseSalary;
  double extraGrossIn     = extraGross;
  double extraSalaryIn    = extraSalary;
  double fixedDeductionIn = fixedDeduction;
  double extraIncomeIn    = extraIncome;
  reset();
  baseGross       = baseGrossIn;
  baseSalary      = baseSalaryIn;
  extraGross      = extraGrossIn;
  extraSalary     = extraSalaryIn;
  fixedDeduction  = fixedDeductionIn;
  extraIncome     = extraIncomeIn;

  pensionFlag     = pensionFlagIn;
  period          = periodIn;
  // Money inputs are scaled by 100; computeTaxBases scales back when it builds the yearly bases.
  grossSalary     = grossIn*100.0;
  salaryBase      = salaryBaseIn*100.0;
  deduction       = deductionIn*100.0;
  allowance       = allowanceIn*100.0;
  monthlyRate     = monthlyRateIn*100.0;
  monthlyFixed    = monthlyFixedIn*100.0;

  taxClass        = taxClassIn;
  childCount      = childCountIn;
  months          = monthsIn;
  specialCase     = specialCaseIn;
  capitalFlag     = capitalFlagIn;
  taxYear         = taxYearIn;

  computePension();

  taxBaseA = ( (grossSalary-pension)-careInsurance ) -deduction + allowance;
  taxBaseB = ( (grossSalary-pension)-careInsurance );

  computeTaxBases();       // auf Cent abgerundet
  computeAllowances();     // Freibetraege fuer die Steuerklasse
  computeNetTax();         // Zu versteuerndes Einkommen und ESt-Tarif

  incomeTaxAmount = incomeTax;
  // Example: a yearly tax of 398 gives taxTotal 39800.
  annualValue = incomeTaxAmount*100.0;
  roundPeriod();
  taxTotal = roundedDown;        // Steuer fuer den Zeitraum, abgerundet

  // The tax from the second run, with childAllowance added, is the one that feeds
  // computeCapitalTax through capitalIncome.
  if (childCount > 0.0) {
    totalDeductions += childAllowance;
    computeNetTax();
    capitalIncome = incomeTax;   // Steuer mit Kinderfreibetraegen
  } else {
    capitalIncome = incomeTaxAmount;
  }

  computeCapitalTax();

  // 8% and 9% of capitalTaxAmount, each floored to a whole unit.
  churchTax8 = ((capitalTaxAmount/100.0)*8.0);
  churchTax8 = floorAmount(churchTax8);
  churchTax9 = ((capitalTaxAmount/100.0)*9.0);
  churchTax9 = floorAmount(churchTax9);

  computeComparison();

  // The return value is always 1; results are read from the public fields.
  return 1;
}

/**
 *  Berechnet die Einkommensteuer auf ein zu versteuerndes Einkommen
 *
 *  Beispiel:
 *
 *  double St=0.0;
 *  IncomeTaxCalculator cs=new IncomeTaxCalculator();
 *  cs.calculateSimple(100000.0, 0);
 *  St=cs.incomeTaxAmount;
 *
 */

public int calculateSimple(

  double grossIncome,          // zu versteuerndes Einkommen
  int capitalFlagIn
) {
  // No reset runs here: grossIncome is used directly as taxable income at class 1 and factor 1, so
  // only computeIncomeTax applies. Example: 100000 gives 42000 - 7914 = 34086.
  period = 1;
  taxClass = 1;
  pensionFlag = 0;
  grossSalary = grossIncome*100.0;
  salaryBase = 0.0;
  deduction = 0.0;
  allowance = 0.0;
  childCount = 0.0;
  specialCase = 0;
  floorCents(grossIncome);    // Rundungsergebnis wird nicht uebernommen
  netTaxable = grossIncome;
  taxBaseCalc = grossIncome;
  taxBase = grossIncome;
  totalDeductions = 0.0;
  deductionTotal = 0.0;
  capitalFlag = capitalFlagIn;

  factor = 1;

  if (netTaxable < 1.0) {
    netTaxable = 0.0;
    taxableIncome = 0.0;
  } else {
    taxableIncome = netTaxable/factor;
    taxableIncome = floorAmount(taxableIncome);
  }
  if (taxClass < 5) {
    computeIncomeTax();
  } else {
    computeTaxSplit();
  }

  incomeTaxAmount = incomeTax;
  annualValue = incomeTaxAmount*100.0;
  roundPeriod();
  taxTotal = roundedDown;        // Steuer fuer den Zeitraum, abgerundet

  if (childCount > 0.0) {
    totalDeductions += childAllowance;
    computeNetTax();
    capitalIncome = incomeTax;   // Steuer mit Kinderfreibetraegen
  } else {
    capitalIncome = incomeTaxAmount;
  }

  computeCapitalTax();

  churchTax8 = ((capitalTaxAmount/100.0)*8.0);
  churchTax8 = floorAmount(churchTax8);
  churchTax9 = ((capitalTaxAmount/100.0)*9.0);
  churchTax9 = floorAmount(churchTax9);

  return 1;
}


}
