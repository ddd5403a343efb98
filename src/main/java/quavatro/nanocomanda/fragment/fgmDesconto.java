/*
 * Lets a user give a discount on one order item and saves it. CarregarProduto reads the item row
 * into the labels and puts its undiscounted unit price into txtTotal, which every calculation uses
 * as its base. Pressing Enter in the discount field or the price field reloads the item and works
 * out the other field, by percent or by amount. When a discount limit applies, that goes through
 * DescontoMaior and a password dialog. Each successful calculation stores dblDesc, dblTotal2 and
 * strAplicado, and Ok saves them only while both fields still match strAplicado, then recomputes
 * the order total.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

public class fgmDesconto extends Fragment{
	TextView lblPedido, lblCod, lblProduto, lblQtd, lblValor, lblTotal;
	/**
	 * txtTotal holds the undiscounted unit price with a dot decimal, the base that every
	 * calculation reads.
	 */
	EditText txtDesconto, txtValor, txtTotal;
	Button btnCancelar, btnOk;
	RelativeLayout relTop, relMiddle, relBottom;
	RadioButton radDesc1, radDesc2;
	/**
	 * Either "PORCENTAGEM" or "VALOR", set by the two radio buttons; every calculation branches on
	 * it, and the default matches the percent mode.
	 */
	String strTipoDesconto = "PORCENTAGEM";
	/**
	 * Order code (CodOrdens) of the loaded item, filled by CarregarProduto and used by Ok to
	 * recompute the order total; it is not modFuncoes.strCodPedido, which is matched against the
	 * item's own Codigo.
	 */
	String strCodPedido="";
	EditText txtSenha;
	/**
	 * Set true by the password dialog after an accepted password and false after a rejected one;
	 * DescontoMaior returns it.
	 */
	Boolean bolSenha=false;
	/**
	 * Discount per unit as an amount, whichever mode produced it; Ok saves it as Desconto.
	 * Example: a price of 10 cut to 8 gives 2.0.
	 */
	Double dblDesc =0.0;
	/**
	 * Line total at the new unit price (new price times quantity); Ok saves it as ValorTotal.
	 */
	Double dblTotal2 = 0.0;
	// Discount and price as last worked out (Enter, or the password that allows them); Ok saves only these
	String strAplicado = "";

	// Discount and price as they stand in their fields, in the form kept in strAplicado
	private String CamposAtuais() {
		// The "£" separator keeps the two values apart, so "1" with "23" and "12" with "3" don't
		// compare equal.
		return txtDesconto.getText().toString().trim() + "£" + txtValor.getText().toString().trim();
	}
	
	public void CarregarProduto(String parCodPedido) {
		try {
			ResultSet rs;
			// The code is joined into the SQL without quotes, so it must be numeric; ValorTotal2
			// is quantity times undiscounted unit price, rounded to three decimals by the
			// database.
			rs = Funcoes.CarregarRS( "Select CodOrdens, Qtd, CodigoInterno, Produto, ValorUnitario, ValorTotal, UniSemDesc, Convert(Numeric(15,3), (Qtd * UniSemDesc)) as ValorTotal2 From ItensConsig Where Codigo="+ parCodPedido +";" );
			
			// If several rows matched, the last one's values would be the ones left in the views.
			while (rs.next()) {
				strCodPedido = rs.getString("CodOrdens");
				lblPedido.setText("Nº " + rs.getString("CodOrdens"));
				lblCod.setText("Cód. " + rs.getString("CodigoInterno"));
				lblProduto.setText(rs.getString("Produto"));
				lblQtd.setText("Qtd. " + rs.getString("Qtd"));
				lblValor.setText("Sem Desc " + Funcoes.FormatValor(rs.getString("UniSemDesc")));
				lblTotal.setText("Total " + Funcoes.FormatValor(rs.getString("ValorTotal2")));

				// Commas become dots so that Double.valueOf can later parse this field.
				txtTotal.setText(Funcoes.FormatValor(rs.getString("UniSemDesc")).replace(",", ".").replace(".", "."));
			}
			rs.close();
		} catch (SQLException e) {
			// Only SQLException is caught here; other exceptions reach the caller.
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
		
	
	private void SalvarDesconto(String parCodPedido, String parDesconto){
		String str;
		// The comma becomes a dot so the SQL gets a dot-decimal number literal.
		str= parDesconto.replace(",", ".").replace(".", ".");
		try {
			Funcoes.Atualizar("Update ItensConsig set Desconto="+str+" Where Codigo="+parCodPedido);
		} catch (Exception e) {
			Funcoes.Alerta(getActivity(), e.toString());
		}
	}
	
	/**
	 * Amount mode from the discount field: new price = undiscounted unit price minus the typed
	 * amount. Example: unit 10.00, discount 2.5 and quantity 3 give txtValor "7.500", dblDesc 2.5
	 * and dblTotal2 22.5.
	 */
	private void DescontoComValor(){
		// An empty field leaves everything as it was, strAplicado included.
		if (txtDesconto.length() == 0){
			txtDesconto.getText().clear();
		}else{
			try {
				Double dblValorDesc = 0.0;
				Double dblValorTotal = 0.0;
				Double dblQtd = 0.0;
				Double dblDesconto = 0.0;
				Double dblResul = 0.0;
                String str;
				String strDesconto, strValor, strQtd;
				
				
				// Double.valueOf also accepts "NaN" and "Infinity", which is why the field text is
				// checked for them further down; text that isn't a number throws into the alert
				// below.
				dblDesconto = Double.valueOf(txtDesconto.getText().toString().trim().replace(",", "."));
				if (dblDesconto == 0.00){
					txtDesconto.setText("0.00");
				}
				
				dblValorDesc = 0.00;
				dblValorTotal = 0.00;
				dblQtd = 0.0;
				dblResul = 0.0;
				
				strDesconto = txtDesconto.getText().toString().trim().replace(".", ".").replace(",", ".");
				dblValorDesc = Double.valueOf(strDesconto);
				
				// Label prefixes are stripped in case the field carries one; the quantity comes
				// from lblQtd's "Qtd. " text.
				strValor = txtTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
				dblValorTotal = Double.valueOf(strValor);
				
				strQtd = lblQtd.getText().toString().replace(".", ".").replace(",", ".").replace("Qtd. ", "");
				dblQtd = Double.valueOf(strQtd);
				
				dblResul = dblValorTotal - dblValorDesc;
								
				// Num returns a comma decimal, which is turned back into a dot here so the field
				// can be parsed and written into SQL.
				txtValor.setText(Num(dblResul, "0.000").replace(",", ".").replace(".", "."));
				dblDesc = dblValorDesc;
				dblTotal2 = dblResul * dblQtd;

                if((txtDesconto.getText().toString().toUpperCase().contains("NAN"))){
                    txtDesconto.getText().clear();
                }

                str = null;
                try {
                    // str ends up as the single infinity sign, which is how DecimalFormat writes
                    // an infinite value; the UTF-8 round trip leaves it unchanged.
                    str = new String(String.valueOf(Character.toString('\u221e')).getBytes("UTF-8"),"UTF-8");
                } catch (UnsupportedEncodingException e) {}

                if((txtDesconto.getText().toString().toUpperCase().contains(str))){
                    txtDesconto.getText().clear();
                }
                // This is recorded only after the calculation succeeds, so Ok accepts exactly
                // these field values.
                strAplicado = CamposAtuais();
			} catch (Exception e) {
				Funcoes.Alerta(getActivity(), e.toString());
			}
		}
	}
	
	/**
	 * Runs the calculation for the field named by parTipo ("TXTVALOR" or "TXTDESCONTO"). For users
	 * at level "USUÁRIO" it first enforces modFuncoes.DescontoMaximo; other levels calculate with
	 * no limit. The limit is compared with whatever txtDesconto holds, which is a percent or an
	 * amount depending on strTipoDesconto.
	 */
	private Boolean DescontoMaior(String parTipo){
		if (modFuncoes.Nivel.equals("USUÁRIO")){
			if (modFuncoes.DescontoMaximo.length() > 0){
				Double dblVD = 0.0, dblVDMax =0.0;
				
				try {
					// A price typed in txtValor gives its discount in txtDesconto first, so that is what is checked
					if (parTipo.equals("TXTVALOR")){
						if (strTipoDesconto.equals("VALOR")) {
							CalcularDescontoComValor();
						}else if (strTipoDesconto.equals("PORCENTAGEM")) {
							CalcularDescontoComPorcentagem();
						}
					}
					// If either value fails to parse, the exception is swallowed and any value
					// still at 0.0 goes into the comparison.
					dblVD = Double.valueOf(txtDesconto.getText().toString().trim().replace(",", "."));
					dblVDMax = Double.valueOf(modFuncoes.DescontoMaximo);
				} catch (Exception e) {}
				
				if (dblVD > dblVDMax){
					// Clearing this makes Ok refuse to save until a calculation succeeds again.
					strAplicado = "";
					Funcoes.Mensagem(getActivity(), "Desconto é maior do que o permitido, digite a senha de um usuário com nível de ADMINISTRADOR!");
					// show() returns at once, so the value returned just below is whatever
					// bolSenha held before this dialog. If the password is accepted, the dialog's
					// OK handler runs the calculation itself later.
					msgSenha(parTipo);
						
					if (bolSenha==false){
						return false;
					}else{
						return true;
					}
				}else{
					// Within the limit; for TXTVALOR this repeats the calculation done above,
					// which gives the same result.
					if (parTipo.equals("TXTVALOR")){
						if (strTipoDesconto.equals("VALOR")) {
							CalcularDescontoComValor();	
						}else if (strTipoDesconto.equals("PORCENTAGEM")) {
							CalcularDescontoComPorcentagem();
						}
					}else if (parTipo.equals("TXTDESCONTO")){
						if (strTipoDesconto.equals("VALOR")) {
							DescontoComValor();
						}else if (strTipoDesconto.equals("PORCENTAGEM")) {
							DescontoComPorcentagem();
						}
					}
					
					Funcoes.hideKeyboard(getActivity(), txtValor);
				}

			}	
		}else{
			// Levels other than USUÁRIO skip the limit check.
			if (parTipo.equals("TXTVALOR")){
				if (strTipoDesconto.equals("VALOR")) {
					CalcularDescontoComValor();	
				}else if (strTipoDesconto.equals("PORCENTAGEM")) {
					CalcularDescontoComPorcentagem();
				}
			}else if (parTipo.equals("TXTDESCONTO")){
				if (strTipoDesconto.equals("VALOR")) {
					DescontoComValor();
				}else if (strTipoDesconto.equals("PORCENTAGEM")) {
					DescontoComPorcentagem();
				}
			}
			
			Funcoes.hideKeyboard(getActivity(), txtValor);
		}
		
		// Reached on the within-limit and no-limit paths, where the result is also the last
		// bolSenha value; the key listeners treat false as Enter not being handled.
		return bolSenha;
	}
	
	/**
	 * Asks for the password of any user whose level isn't USUÁRIO. On a match it runs the
	 * calculation named by parTipo and sets bolSenha; on a wrong password it says so and opens a
	 * new dialog.
	 */
	private void msgSenha(final String parTipo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Verificação de Senha");
		txtSenha = new EditText(getActivity());
		txtSenha.setBackgroundTintList(ColorStateList.valueOf(0));
		txtSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		txtSenha.setHint("Digite a senha");
		builder.setView(txtSenha);			
		// The positive button is labelled Cancel and only closes; the negative one is labelled OK
		// and does the check, so BUTTON_NEGATIVE below refers to OK.
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {}
			}
		});
		
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String str = txtSenha.getText().toString();
					if (str.length() > 0) {
						Boolean bolSenhaOK = false;
						try {
							// Aspas simples duplicadas para que a senha digitada seja tratada apenas como texto
							ResultSet rs = Funcoes.CarregarRS("Select Nome from Usuario where Senha ='" + str.replace("'", "''") + "' and Nivel <> 'USUÁRIO'");
							while (rs.next()) {
								bolSenhaOK = true;
							}
							rs.close();
						} catch (SQLException e) {
						}
						if (bolSenhaOK == true) {
							// contains is used here rather than equals; it still matches the two
							// tags callers pass.
							if (parTipo.contains("TXTVALOR")) {
								if (strTipoDesconto.equals("VALOR")) {
									CalcularDescontoComValor();
								} else if (strTipoDesconto.equals("PORCENTAGEM")) {
									CalcularDescontoComPorcentagem();
								}
							}
							if (parTipo.contains("TXTDESCONTO")) {
								if (strTipoDesconto.equals("VALOR")) {
									DescontoComValor();
								} else if (strTipoDesconto.equals("PORCENTAGEM")) {
									DescontoComPorcentagem();
								}
							}
							bolSenha = true;
						} else {
							Funcoes.Mensagem(getActivity(),"Senha inválida!");
							bolSenha = false;
							// Each wrong password opens another dialog, and this repeats until the
							// password is correct or Cancel is pressed.
							msgSenha(parTipo);	
						}
					}
				} catch (Exception e) {
					
				}
				
			}
		});
		
		// Variavel para alterar o estado do OK do AlertDialog, caso o usuario digite apenas um digito para a senha, o botao fica ativo, caso tenha apagado deixa inativo
		
		final AlertDialog ad = builder.create();
		ad.show();
		// getButton returns the button only after show(), so disabling it must come after; OK
		// starts disabled because the field starts empty.
		ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

		txtSenha.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {	
					String str = txtSenha.getText().toString();
					if (str.length() > 0) {
						ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
					} else {
						ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	//Método para calcular desconto em porcentagem
	private void DescontoComPorcentagem(){
		
		// Percent mode from the discount field: amount = unit price × percent / 100, and new price
		// = unit price − amount. Example: unit 10, 15 percent and quantity 2 give amount 1.5,
		// txtValor "8.500", dblDesc 1.5 and dblTotal2 17.
		try
		{
			// If the total label is empty or "0,00", or the discount is empty, nothing changes,
			// strAplicado included; exceptions below are swallowed with no message.
			if ((lblTotal.getText().toString().replace("Total ", "").length() != 0) && (txtDesconto.getText().toString().length() != 0) && !lblTotal.getText().toString().replace("Total ", "").equals("0,00"))
			{
				Double dblValorTotal =0.0, dblQtd = 0.0, dblPor= 0.0, dblResul = 0.0, dblDesconto = 0.0;
				String str;
				
				String strQtd = lblQtd.getText().toString().replace(".", ".").replace(",", ".").replace("Qtd. ", "");
				dblQtd = Double.valueOf(strQtd);
				
				String strValor = txtTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
				dblValorTotal = Double.valueOf(strValor);

				//Este método recebe diretamente o valor em porcentagem para efetuar o calculo
				dblPor = Double.valueOf("" + txtDesconto.getText().toString().trim().replace(",", ".")).doubleValue();	
				dblResul = ((dblValorTotal * dblPor) / 100);
									
				str = null;
				try {
				str = new String(String.valueOf(Character.toString('\u221e')).getBytes("UTF-8"),"UTF-8");
				} catch (UnsupportedEncodingException e) {}

				if((txtDesconto.getText().toString().toUpperCase().contains("NAN")) || (txtDesconto.getText().toString().toUpperCase().contains(str))){
					txtDesconto.getText().clear();
				}else{
					dblResul = (dblValorTotal - dblResul);
					
					txtValor.setText(Num(dblResul, "0.000").replace(",", ".").replace(".", "."));
					
					//Depois salva o resultado em uma variavel auxiliar para diminuir do valor original do pedido, do contrario o valor original sera modificado
					String strValor2 = txtValor.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
					Double dblValor2 = Double.valueOf(strValor2);
					
					// The discount is taken from the rounded price shown in txtValor, so the saved
					// Desconto matches the three-decimal unit price that is saved.
					dblDesconto = (dblValorTotal - dblValor2);
					
					dblDesc = dblDesconto;
					
					// The line total uses the unrounded price.
					dblTotal2 = dblResul * dblQtd;
					strAplicado = CamposAtuais();
				}
			}
		}catch(Exception e)
		{
						
		}
	}	
	
	/**
	 * Amount mode from the price field: the typed value is the new unit price and the discount is
	 * the difference. Example: unit 10, typed price 8 and quantity 2 give txtDesconto "2.000",
	 * dblDesc 2.0 and dblTotal2 16.
	 */
	private void CalcularDescontoComValor(){
		if (txtValor.length() == 0){
			txtValor.getText().clear();
		}else{
			try {
				Double dblValorDesc = 0.0;
				Double dblValorTotal = 0.0;
				Double dblQtd = 0.0;
				Double dblResul = 0.0;
                String str;
				String strValor, strQtd;
				
				dblValorDesc = Double.valueOf(txtValor.getText().toString().trim().replace(",", "."));
				// A zero price empties txtValor, but the calculation carries on with 0 as the
				// price.
				if (dblValorDesc == 0.00){
					txtValor.getText().clear();
				}
				
				dblValorTotal = 0.00;
				dblQtd = 0.0;
				dblResul = 0.0;
				
				strValor = txtTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
				dblValorTotal = Double.valueOf(strValor);
				
				strQtd = lblQtd.getText().toString().replace(".", ".").replace(",", ".").replace("Qtd. ", "");
				dblQtd = Double.valueOf(strQtd);

				dblResul = dblValorTotal - dblValorDesc;
				
				txtDesconto.setText(Num(dblResul, "0.000").replace(",", ".").replace(".", "."));
				// The discount goes through Num so that it holds the same three-decimal value
				// shown in txtDesconto.
				dblDesc = Double.valueOf(Num(dblResul, "0.000").replace(",", ".").replace(".", ".")).doubleValue();
				dblTotal2 = dblValorDesc * dblQtd;

				if((txtValor.getText().toString().toUpperCase().contains("NAN"))){
					txtValor.getText().clear();
				}

				str = null;
				try {
					str = new String(String.valueOf(Character.toString('\u221e')).getBytes("UTF-8"),"UTF-8");
				} catch (UnsupportedEncodingException e) {}

				if((txtValor.getText().toString().toUpperCase().contains(str))){
					txtValor.getText().clear();
				}
				strAplicado = CamposAtuais();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Percent mode from the price field: percent = 100 − price × 100 / original price. Example:
	 * original 10, typed price 8 and quantity 3 give txtDesconto "20.000", dblDesc 2.0 and
	 * dblTotal2 24.
	 */
	private void CalcularDescontoComPorcentagem(){
		try
		{
			if ((lblTotal.getText().toString().replace("Total ", "").length() != 0) && (txtValor.getText().toString().length() != 0) && !lblTotal.getText().toString().replace("Total ", "").equals("0,00"))
			{

				Double dblQtd = 0.0, dblValorTotal= 0.0, dblPor = 0.0, dblResul = 0.0, dblValorO= 0.0 ;
                String str;

				String strQtd = lblQtd.getText().toString().replace(".", ".").replace(",", ".").replace("Qtd. ", "");
				dblQtd = Double.valueOf(strQtd);
				
				String strValor = txtValor.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
				dblValorTotal = Double.valueOf(strValor);
				
				String strValorO = txtTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Vlr Uni. ", "").replace("Sem Desc ", "");
				dblValorO = Double.valueOf(strValorO);
																								
				dblPor = (100) - ((dblValorTotal * 100) / dblValorO);
				
				dblResul = dblValorO - dblValorTotal;
				dblDesc = Double.valueOf(Num(dblResul, "0.000").replace(",", ".").replace(".", ".")).doubleValue();
				dblTotal2 = dblValorTotal * dblQtd;
										
				str = null;
				try {
					str = new String(String.valueOf(Character.toString('\u221e')).getBytes("UTF-8"),"UTF-8");
				} catch (UnsupportedEncodingException e) {}

				if((txtDesconto.getText().toString().toUpperCase().contains("NAN"))||(txtDesconto.getText().toString().toUpperCase().contains(str))){
					txtDesconto.getText().clear();
				}else{
					txtDesconto.setText(Num(dblPor, "0.000").replace(",", ".").replace(".", "."));
					strAplicado = CamposAtuais();
				}
			}
		}catch(Exception e){
						
		}
	}	
		
	/**
	 * Formats with a DecimalFormat pattern in the default locale, then turns any dot into a comma,
	 * so the result always has a comma decimal. The "0.000" pattern used here has no grouping, so
	 * there is no thousands separator to clash with. Example: 7.5 gives "7,500", and callers turn
	 * the comma back into a dot.
	 */
	private String Num(Double parValor, String parCasas) {
		DecimalFormat df = new DecimalFormat(parCasas);
		return df.format(parValor).replace(",", ",").replace(".", ",");
	}

	/**
	 * Sums ValorTotal over the order's items in the current CodConfig. On any failure it returns
	 * the sum reached so far, possibly 0.0, with no message.
	 */
	public Double Calcular(String parCodPedido) {
		Double dblValorTotal = 0.0;
		
		try {
			ResultSet rs;
			rs = Funcoes.CarregarRS( "Select ValorTotal From ItensConsig Where CodOrdens='"
									+ parCodPedido
									+ "'  And CodConfig="
									+ modFuncoes.CodConfig);

			while (rs.next()) {
				dblValorTotal += rs.getDouble("ValorTotal");
			}
			
			rs.close();
		} catch (Exception e) {
			
		}
		
		return dblValorTotal;				
	}
	
	/**
	 * Swaps the given fragment into the content frame. setTransition holds a single value, so the
	 * second call's open transition is the one applied.
	 */
	public void TrocaFragment(Fragment Fragment)
	{
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
	}
	
	public static void TrocaFragment2(Fragment fragment)
	{
        // Uses the passed fragment's own manager, so that fragment must already be attached to an
        // activity.
        FragmentTransaction trocatela = fragment.getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment );
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_desconto, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Pan mode moves the window so that the focused field stays visible above the soft
		// keyboard.
		getActivity().getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		lblPedido = (TextView) view.findViewById(R.id.Desconto_lblPedido);
		lblCod = (TextView) view.findViewById(R.id.Desconto_lblCod);
		lblProduto = (TextView) view.findViewById(R.id.Desconto_lblProduto);
		lblQtd = (TextView) view.findViewById(R.id.Desconto_lblQtd);
		lblValor = (TextView) view.findViewById(R.id.Desconto_lblValor);
		lblTotal = (TextView) view.findViewById(R.id.Desconto_lblTotal);
		txtDesconto = (EditText) view.findViewById(R.id.Desconto_txtDesconto);
		txtValor = (EditText) view.findViewById(R.id.Desconto_txtValor);
		txtTotal = (EditText) view.findViewById(R.id.Desconto_txtTotal);
		relTop = (RelativeLayout) view.findViewById(R.id.Desconto_relTop);
		relMiddle = (RelativeLayout) view.findViewById(R.id.Desconto_relMiddle);
		relBottom = (RelativeLayout) view.findViewById(R.id.Desconto_relBottom);
		btnCancelar = (Button) view.findViewById(R.id.Desconto_btnCancelar);
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Cancel goes back to the order screen without writing anything.
                modFuncoes.strTelaAtual = "fgmCadPedido";
                TrocaFragment(new fgmCadPedido());
			}
		});
				
		btnOk = (Button) view.findViewById(R.id.Desconto_btnOk);
		
		
		btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(txtDesconto.getText().toString())) {
					Funcoes.Mensagem(getActivity(), "Campo desconto é obrigatório!");
					txtDesconto.requestFocus();
				} else if (!strAplicado.equals(CamposAtuais())) {
					Funcoes.Mensagem(getActivity(), "Tecle Enter para calcular o desconto!");
					txtDesconto.requestFocus();
				} else {
					Funcoes.hideKeyboard(getActivity(), txtDesconto);
					
					// The item row is updated first so that the sum Calcular takes includes its
					// new ValorTotal; the order total is keyed by strCodPedido, the CodOrdens
					// loaded earlier.
					String strSQL ="Update ItensConsig set ValorUnitario=" + txtValor.getText().toString().trim().replace(",", ".") + ", ValorTotal=" + dblTotal2 + ", Desconto="+ dblDesc + " Where Codigo=" + modFuncoes.strCodPedido;
					Funcoes.Atualizar(strSQL);
					strSQL = "Update TotalConsig set Total="+ Calcular(strCodPedido) +" Where CodOrdens='" + strCodPedido + "' And CodConfig="+ modFuncoes.CodConfig;
					Funcoes.Atualizar(strSQL);
					
	                modFuncoes.strTelaAtual = "fgmCadPedido";
	                TrocaFragment(new fgmCadPedido());
				}
			}
		});
		
		radDesc1 = (RadioButton) view.findViewById(R.id.Desconto_radDesc1);
		radDesc1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txtDesconto.requestFocus();
				// Switching modes clears both fields, so Ok fails on the empty discount until a
				// new value is entered and Enter is pressed.
				txtDesconto.getText().clear();
				txtValor.getText().clear();
				txtDesconto.setHint("Desconto %");
				strTipoDesconto = "PORCENTAGEM";
			}
		});
		
		radDesc2 = (RadioButton) view.findViewById(R.id.Desconto_radDesc2);
		radDesc2.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			txtDesconto.requestFocus();
			txtDesconto.getText().clear();
			txtValor.getText().clear();
			txtDesconto.setHint("Desconto R$");
			strTipoDesconto = "VALOR";
		}});
	
		txtDesconto = (EditText) view.findViewById(R.id.Desconto_txtDesconto);
		txtDesconto.setOnKeyListener(new EditText.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean retorno = false;
				
				int action = event.getAction();	
				
				try { 
                    // Only an Enter press is handled here; other keys and key-up events return
                    // false, so the EditText still processes them normally.
                    if (action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                        return retorno;
                    }
                    // Each Enter reloads the labels and txtTotal from the database before
                    // calculating.
                    CarregarProduto(modFuncoes.strCodPedido);

                    if (modFuncoes.DescontoMaximo.length() > 0) {
                        // False leaves Enter unconsumed and the keyboard open, for example after
                        // an over-limit discount.
                        if (DescontoMaior("TXTDESCONTO") == false) {
                            return false;
                        }
                    } else {
                        // With no limit configured, every level calculates directly.
                        if (strTipoDesconto.equals("VALOR")) {
                            DescontoComValor();
                        } else if (strTipoDesconto.equals("PORCENTAGEM")) {
                            DescontoComPorcentagem();
                        }
                    }
                    Funcoes.hideKeyboard(getActivity(), txtDesconto);
				} catch (Exception e) {}
				
				// Enter is consumed, even when the calculation threw.
				return true;
			}
		});
		
		txtValor = (EditText) view.findViewById(R.id.Desconto_txtValor);
		txtValor.setOnKeyListener(new EditText.OnKeyListener(){
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean retorno = false;
				
				int action = event.getAction();	
				
				try { 
                    if (action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                        return retorno;
                    }
                    // Same flow as the discount field, but the calculations here derive the
                    // discount from the typed price.
                    CarregarProduto(modFuncoes.strCodPedido);

                    if (modFuncoes.DescontoMaximo.length() > 0) {
                        if (DescontoMaior("TXTVALOR") == false) {
                            return false;
                        }
                    } else {
                        if (strTipoDesconto.equals("VALOR")) {
                            CalcularDescontoComValor();
                        } else if (strTipoDesconto.equals("PORCENTAGEM")) {
                            CalcularDescontoComPorcentagem();
                        }
                    }
                    Funcoes.hideKeyboard(getActivity(), txtValor);
				} catch (Exception e) {}
				return true;
			}
		});
		
		try {
			CarregarProduto(modFuncoes.strCodPedido);
			
			// txtTotal is never editable; txtValor is editable only when AltPrecoPedido is "1",
			// and otherwise the discount field is the only input.
			txtTotal.setEnabled(false);
            if(!modFuncoes.AltPrecoPedido.equals("1")){
                txtValor.setEnabled(false);
            }

		}catch (Exception e){}
			
		// These calls are outside the try above, so a colour string that Color.parseColor can't
		// read throws out of onCreateView.
		relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
		relMiddle.setBackgroundColor(Color.parseColor(modFuncoes.strCorMiddle));
		relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));
	
		return view;
	}	
}
